package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.match.GameSession2;
import app.ui2.GameScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * An online quick match: the user asks for a low-stakes game, no other client is there, so the stand-in seats its
 * computer player; both play the whole game on the server's engine, the result is shown and a rematch starts a new
 * game with the same opponent.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickMatchTest {

    @Test
    public void aQuickMatchIsPlayedToItsResultAndRematched() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        OnlinePlay.openOnlineLevel(phone);
        StartApp.taps(phone, "Online low stakes");
        assertTrue(phone.texts().contains("Online waiting player"));

        StartApp.waitFor(phone, () -> phone.find(GameScreen.class) != null, "game table shown");
        GameScreen view = phone.find(GameScreen.class);
        Accounts.Account account = ServerStandIn.start().accounts.all().get(0);
        assertEquals("the entry fee is taken", 4900, account.chips);
        assertEquals(2, view.game.rounds.size());
        assertEquals("Computer", view.game.rounds.get(1).nickname);

        for (int round = 1; round <= 13; round++) {
            StartApp.waitFor(phone, () -> view.game.currentRound == view.game.rounds.get(0) || view.resultPanel != null, "my turn");
            OnlinePlay.playTurn(phone, view, 1);
            StartApp.waitFor(phone, () -> view.game.currentRound != view.game.rounds.get(0) || view.resultPanel != null, "turn passed");
        }
        StartApp.waitFor(phone, () -> view.resultPanel != null, "result shown");
        assertEquals(1, account.played);
        // Won: the pot, both fees; tied: the pot shared, so the fee comes back; lost: nothing comes back.
        int result = Integer.compare(view.scoreTable.getTotal(1), view.scoreTable.getTotal(2));
        assertEquals(result > 0 ? 1 : 0, account.won);
        assertEquals(result > 0 ? 5100 : result == 0 ? 5000 : 4900, account.chips);
        String message = result > 0 ? "Online won message" : result == 0 ? "Online tie message" : "Online lost message";
        assertTrue(message, phone.texts().stream().anyMatch(text -> text.startsWith(message)));

        // The same opponent again: a revenge after a loss, a rematch otherwise.
        // The button counts down the seconds left to answer, so it is tapped as soon as it shows.
        String again = result < 0 ? "Revenge" : "Rematch";
        StartApp.waitFor(phone, () -> phone.texts().stream().anyMatch(text -> text.startsWith(again)), "rematch offered");
        assertTrue(phone.tap(again + "..."));
        StartApp.waitFor(phone, () -> phone.find(GameScreen.class) != null && phone.find(GameScreen.class) != view, "rematch table shown");
        GameSession2 rematch = (GameSession2) phone.find(GameScreen.class).game;
        assertTrue(rematch.isRunning());
        assertEquals("Computer", rematch.rounds.get(1).nickname);
    }
}
