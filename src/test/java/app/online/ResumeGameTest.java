package app.online;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.GameScreen;
import device.Phone;
import device.StartApp;
import server.Match;

/**
 * Resuming an unfinished online game after a restart: the user closes the app in a running bet game, the game server
 * keeps it and offers it on the next start; accepted, the client takes its seat in the same game again and plays on.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeGameTest {

    @Test
    public void aBetGameLeftByARestartIsResumed() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        GameScreen view = OnlinePlay.startFirstLevelGame(phone);
        Match match = Match.find(view.game.getStateName());
        OnlinePlay.playTurn(phone, view, 1);
        StartApp.waitFor(phone, () -> match.game.gameState.players.get(0).scoreEntries.stream().anyMatch(e -> e.used > 0), "pick scored on the server");

        // The user closes the app; on the next start the game still running on the server is offered.
        Phone next = StartApp.restart();
        StartApp.waitFor(next, () -> next.texts().contains("Unfinished game notification"), "offer shown");
        StartApp.taps(next, "Yes");
        StartApp.waitFor(next, () -> next.find(GameScreen.class) != null, "game table shown again");
        GameScreen again = next.find(GameScreen.class);
        assertEquals(match.gsid, again.game.getStateName());
        StartApp.waitFor(next, () -> next.texts().contains("Round 2 of 13"), "the first turn's pick back on the sheet");

        // Play goes on in the same game: the roll is answered by the server's engine, the pick scored there.
        OnlinePlay.playTurn(next, again, 1);
        StartApp.waitFor(next, () -> match.game.gameState.players.get(0).scoreEntries.stream().filter(e -> e.used > 0).count() == 2,
            "second pick scored on the server");
    }
}
