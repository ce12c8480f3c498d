package app.connection;

import app.message.CompressedPayloadMessage;
import app.message.CreditsMessage;
import app.message.ExpressionMessage;
import app.message.ExpressionReactionMessage;
import app.message.ItemListMessage;
import app.message.NestedPayloadMessage;
import app.message.NoChipsLeftMessage;
import app.message.PlayerAvatarChangeMessage;
import app.message.PlayerChatMessage;
import app.message.PurchaseStatusMessage;
import app.message.RiskModeBetChangedMessage;
import app.message.RiskModeSelectedMessage;
import app.message.RolledAllOnesMessage;
import app.message.UserDataMessage;
import app.messages.MessageType;
import app.model.HostPort;
import app.net.ConnectionHub;
import app.scoring.Rating;
import game.protocol.ChatMessage;
import game.protocol.NotificationList;
import game.protocol.OfferList;
import game.protocol2.CompressedReply;
import game.protocol2.LeaderboardInfosReply;
import game.protocol2.StatusReply;
import gamemessages.AwardsMessage;
import gamemessages.CombinationScoredMessage;
import gamemessages.GameSessionMessage;
import gamemessages.GameStateMessage;
import gamemessages.KeepDieMessage;
import gamemessages.ReconnectTimerMessage;
import gamemessages.RerollDieMessage;
import gamemessages.RollDiceMessage;
import gamemessages.ScoresMessage;
import gamemessages.StartGameMessage;
import multiplayer.MultiplayerConnection;

/**
 * One game-server connection. The hub carries the socket, the ping and the resets; what the server
 * sends reaches the on... hooks on the app thread (MultiplayerDispatchTask), and subclasses
 * override the ones they handle.
 */
public class Connection {
    public ConnectionHub hub;

    public Connection(HostPort endpoint, int connType) {
        hub = new MultiplayerConnection(this, endpoint, connType);
    }

    /** Opens the socket; the hub starts pinging once it is connected. */
    public final void connect() {
        hub.connection.open();
    }

    public final boolean send(MessageType message) {
        return hub.sendRequest(message);
    }

    /** Called after a new login when the connections were closed while paused: reopens the socket. */
    public void onReconnected() {
        hub.resetConnection();
    }

    public void onConnectionQuality(Rating rating) {
    }

    public void onAnnounce(StatusReply response) {
    }

    public void onLeaderboardData(CompressedReply response) {
    }

    public void onLeaderboardInfos(LeaderboardInfosReply response) {
    }

    /** Reply to GameData. */
    public void onGameData(CompressedPayloadMessage response) {
    }

    /** Reply to StartGame. */
    public void onStartGameResponse(RiskModeSelectedMessage response) {
    }

    /** Reply to LeaveGame. */
    public void onLeaveGameResponse(NoChipsLeftMessage response) {
    }

    /** Reply to RollDice. */
    public void onActionResponse(RolledAllOnesMessage response) {
    }

    /** Reply to PickCombination. */
    public void onUpdateResponse(RiskModeBetChangedMessage response) {
    }

    /** Reply to HoldDice. */
    public void onStatusResponse(ExpressionMessage response) {
    }

    /** Reply to UnholdDice. */
    public void onSyncResponse(ExpressionReactionMessage response) {
    }

    /** Reply to ReadyToStart. */
    public void onReadyResponse(PlayerChatMessage response) {
    }

    /** Reply to ReadyToAsyncGame. */
    public void onPingResponse(PlayerAvatarChangeMessage response) {
    }

    /** Reply to ItemBought. */
    public void onPurchaseStatus(PurchaseStatusMessage response) {
    }

    /** Reply to VirtualMoneyBalance. */
    public void onCredits(CreditsMessage response) {
    }

    /** Reply to GameState. */
    public void onGameStateResponse(NestedPayloadMessage response) {
    }

    /** Reply to OwnedItems. */
    public void onStoreItems(ItemListMessage response) {
    }

    /** Reply to TimerInfo. */
    public void onTurnResponse(app.message.TurnTimerMessage response) {
    }

    /** Reply to SearchPlayers. */
    public void onSearchPlayers(UserDataMessage response) {
    }

    public void onPlayerConnected(gamemessages.TurnTimerMessage message) {
    }

    public void onPlayerDisconnected(ReconnectTimerMessage message) {
    }

    public void onPlayerAcknowledged(GameSessionMessage message) {
    }

    public void onPlayerUpdate(CombinationScoredMessage message) {
    }

    public void onTurnChanged(RollDiceMessage message) {
    }

    public void onMatchEvent(KeepDieMessage message) {
    }

    public void onPlayerEvent(RerollDieMessage message) {
    }

    public void onGameReset(ScoresMessage message) {
    }

    public void onGameStarted(GameStateMessage message) {
    }

    public void onMatchCanceled(StartGameMessage message) {
    }

    public void onDailyBonus(AwardsMessage message) {
    }

    public void onChatMessage(ChatMessage message) {
    }

    public void onOffers(OfferList message) {
    }

    public void onNotifications(NotificationList message) {
    }
}
