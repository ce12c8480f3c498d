package app.online;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.GameScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.Match;
import server.ServerStandIn;

/**
 * Reconnecting to a running game: in a bet game the network drops the game's connection; the client connects again,
 * takes its seat back, the table is rebuilt from the server's game state and the game goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    @Test
    public void aDroppedGameIsReconnectedAndGoesOn() throws Exception {
        Phone phone = StartApp.startAsNewUser();
        GameScreen view = OnlinePlay.startFirstLevelGame(phone);
        Match match = Match.find(view.game.getStateName());
        Accounts.Account account = ServerStandIn.start().accounts.all().get(0);
        OnlinePlay.playTurn(phone, view, 1);
        StartApp.waitFor(phone, () -> used(match) == 1, "first pick scored on the server");

        Match.Sender before = match.senders.get(account.id);
        ServerStandIn.start().games.dropConnections(match);
        StartApp.waitFor(phone, () -> match.senders.get(account.id) != null && match.senders.get(account.id) != before, "seat taken back");
        StartApp.waitFor(phone, () -> !view.infoPanel.isVisible() && OnlinePlay.canRoll(view), "table rebuilt");

        OnlinePlay.playTurn(phone, view, 1);
        StartApp.waitFor(phone, () -> used(match) == 2, "second pick scored on the server");
        assertTrue(phone.texts().contains("Round 3 of 13"));
    }

    static int used(Match match) {
        int used = 0;
        for (game.jalnerex.JalnerexGame.ScoreEntry entry : match.game.gameState.players.get(0).scoreEntries) {
            if (entry.used > 0) used++;
        }
        return used;
    }
}
