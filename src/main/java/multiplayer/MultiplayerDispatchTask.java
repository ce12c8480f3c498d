/*
 * Pairs one connection with one received message and, when run, passes the message to the
 * connection hook chosen by the message's runtime class. Each branch tests one class, casts to it
 * and calls one hook, so at most one hook is called per message. When no class matches, nothing is
 * called and only the simple class name is logged at debug level. The task keeps no state beyond
 * its two final fields.
 */
package multiplayer;

import app.connection.Connection;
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
import app.model.AppLogger;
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

/** Runs on the app thread and hands one message from the hub to its connection's hook. */
public final class MultiplayerDispatchTask implements Runnable {
    /**
     * Receives the hook call; it must be non-null whenever a branch matches, because every branch
     * calls a method on it.
     */
    public final Connection dispatcher;
    /**
     * Any MessageType; only its runtime class decides which branch, and so which hook, it reaches.
     */
    public final MessageType message;

    /**
     * Stores both references as given; nothing is checked until run.
     */
    public MultiplayerDispatchTask(Connection dispatcher, MessageType message) {
        this.dispatcher = dispatcher;
        this.message = message;
    }

    /**
     * Calls the hook directly on the current thread, with no queuing or thread switch of its own.
     */
    @Override
    public final void run() {
        Connection d = dispatcher;
        MessageType m = message;
        // The tests run top to bottom and the first match wins, so a message that is an instance
        // of two listed classes, such as a subclass of an earlier one, reaches the earlier hook; a
        // new subclass branch must go above its parent's. The two TurnTimerMessage classes from
        // different packages are told apart only by their full names. A null message fails every
        // instanceof test and reaches the final log line, where getClass throws
        // NullPointerException.
        if (m instanceof StatusReply) d.onAnnounce((StatusReply) m);
        else if (m instanceof CompressedReply) d.onLeaderboardData((CompressedReply) m);
        else if (m instanceof LeaderboardInfosReply) d.onLeaderboardInfos((LeaderboardInfosReply) m);
        else if (m instanceof CompressedPayloadMessage) d.onGameData((CompressedPayloadMessage) m);
        else if (m instanceof RiskModeSelectedMessage) d.onStartGameResponse((RiskModeSelectedMessage) m);
        else if (m instanceof NoChipsLeftMessage) d.onLeaveGameResponse((NoChipsLeftMessage) m);
        else if (m instanceof RolledAllOnesMessage) d.onActionResponse((RolledAllOnesMessage) m);
        else if (m instanceof RiskModeBetChangedMessage) d.onUpdateResponse((RiskModeBetChangedMessage) m);
        else if (m instanceof ExpressionMessage) d.onStatusResponse((ExpressionMessage) m);
        else if (m instanceof ExpressionReactionMessage) d.onSyncResponse((ExpressionReactionMessage) m);
        else if (m instanceof PlayerChatMessage) d.onReadyResponse((PlayerChatMessage) m);
        else if (m instanceof PlayerAvatarChangeMessage) d.onPingResponse((PlayerAvatarChangeMessage) m);
        else if (m instanceof PurchaseStatusMessage) d.onPurchaseStatus((PurchaseStatusMessage) m);
        else if (m instanceof CreditsMessage) d.onCredits((CreditsMessage) m);
        else if (m instanceof NestedPayloadMessage) d.onGameStateResponse((NestedPayloadMessage) m);
        else if (m instanceof ItemListMessage) d.onStoreItems((ItemListMessage) m);
        else if (m instanceof app.message.TurnTimerMessage) d.onTurnResponse((app.message.TurnTimerMessage) m);
        else if (m instanceof UserDataMessage) d.onSearchPlayers((UserDataMessage) m);
        else if (m instanceof gamemessages.TurnTimerMessage) d.onPlayerConnected((gamemessages.TurnTimerMessage) m);
        else if (m instanceof ReconnectTimerMessage) d.onPlayerDisconnected((ReconnectTimerMessage) m);
        else if (m instanceof GameSessionMessage) d.onPlayerAcknowledged((GameSessionMessage) m);
        else if (m instanceof CombinationScoredMessage) d.onPlayerUpdate((CombinationScoredMessage) m);
        else if (m instanceof RollDiceMessage) d.onTurnChanged((RollDiceMessage) m);
        else if (m instanceof KeepDieMessage) d.onMatchEvent((KeepDieMessage) m);
        else if (m instanceof RerollDieMessage) d.onPlayerEvent((RerollDieMessage) m);
        else if (m instanceof ScoresMessage) d.onGameReset((ScoresMessage) m);
        else if (m instanceof GameStateMessage) d.onGameStarted((GameStateMessage) m);
        else if (m instanceof StartGameMessage) d.onMatchCanceled((StartGameMessage) m);
        else if (m instanceof AwardsMessage) d.onDailyBonus((AwardsMessage) m);
        else if (m instanceof ChatMessage) d.onChatMessage((ChatMessage) m);
        else if (m instanceof OfferList) d.onOffers((OfferList) m);
        else if (m instanceof NotificationList) d.onNotifications((NotificationList) m);
        else AppLogger.debug("Unhandled: " + m.getClass().getSimpleName());
    }
}
