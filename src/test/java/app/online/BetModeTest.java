package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.ui2.GameScreen;
import device.Phone;
import server.Accounts;
import server.ServerStandIn;

/**
 * Bet mode against the stand-in's game server: a level and a bet are picked, the game is played to its end on the
 * server's engine, the winnings are shown and collected.
 */
@RunWith(RobolectricTestRunner.class)
public class BetModeTest {

    @Test
    public void aBetGameIsPlayedAndItsWinningsCollected() throws InterruptedException {
        Phone phone = OnlinePlay.startAsNewUser();
        OnlinePlay.openFirstLevel(phone);
        OnlinePlay.taps(phone, "x 1.5");
        assertTrue(phone.texts().contains("Bet winnings 150 *"));
        phone.run(1, Arrays.asList());
        OnlinePlay.taps(phone, "Start game");

        Accounts.Account account = ServerStandIn.start().accounts.all().get(0);
        OnlinePlay.waitFor(phone, () -> phone.find(GameScreen.class) != null, "game table shown");
        GameScreen view = phone.find(GameScreen.class);
        assertEquals("the bet is taken", 4900, account.chips);
        for (int round = 1; round <= 13; round++) {
            OnlinePlay.playTurn(phone, view, 3);
        }
        OnlinePlay.waitFor(phone, () -> account.played == 1, "game over on the server");
        OnlinePlay.waitFor(phone, () -> view.resultPanel != null, "result shown");
        // The dice are the engine's: the bet is won when the score reaches the multiplier's 200 points.
        int score = view.scoreTable.getTotal(1);
        assertEquals(score >= 200 ? 1 : 0, account.won);
        if (account.won == 1) {
            OnlinePlay.taps(phone, "Collect");
            OnlinePlay.waitFor(phone, () -> account.chips == 4900 + 150 && AppState.currentUser.balance == account.chips, "winnings collected");
        } else {
            assertTrue(phone.texts().contains("Online lost message"));
            assertEquals(1, account.lost);
            assertEquals(4900, AppState.currentUser.balance);
        }
    }
}
