package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.ui2.GameScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * Bet mode against the stand-in's game server: a bet above the balance is refused by the game's own check; a level and
 * a bet are picked, the game is played well to its end on the server's engine (again after a lost one, as a user
 * would), and the won bet's winnings reach the account and the header.
 */
@RunWith(RobolectricTestRunner.class)
public class BetModeTest {

    @Test
    public void aBetAboveTheBalanceIsRefusedAndAWonBetIsPaid() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        ServerStandIn standIn = ServerStandIn.start();
        Accounts.Account account = standIn.accounts.all().get(0);
        // Chips spent on another phone of the account: 450 are left, and the server tells this phone.
        standIn.games.credit(account, 450 - account.chips);
        StartApp.waitFor(phone, () -> phone.texts().contains("450 *"), "balance shown");
        OnlinePlay.openFirstLevel(phone);
        StartApp.taps(phone, "500", "x 1.5");
        StartApp.waitFor(phone, () -> phone.texts().contains("Bet winnings 750 *"), "bet of 500 chosen");
        StartApp.taps(phone, "Start game");
        StartApp.waitFor(phone, () -> phone.texts().contains("Not enough chips"), "bet refused");
        assertNull(phone.find(GameScreen.class));
        assertEquals(450, account.chips);
        StartApp.taps(phone, "No", "100");
        StartApp.waitFor(phone, () -> phone.texts().contains("Bet winnings 150 *"), "bet of 100 chosen");
        // Chips bought on the other phone, enough for six tries at a win.
        standIn.games.credit(account, 200);

        // The dice are the engine's: the bet is won when the score reaches the multiplier's 200 points.
        GameScreen view = null;
        for (int games = 1; account.won == 0; games++) {
            assertTrue("a game won in six", games <= 6);
            StartApp.taps(phone, games == 1 ? "Start game" : "Play again");
            GameScreen last = view;
            StartApp.waitFor(phone, () -> phone.find(GameScreen.class) != null && phone.find(GameScreen.class) != last, "game table shown");
            view = phone.find(GameScreen.class);
            assertEquals("the bet is taken", 650 - 100 * games, account.chips);
            int[] upper = {0};
            for (int round = 1; round <= 13; round++) {
                OnlinePlay.playTurnWell(phone, view, upper);
            }
            final int played = games;
            final GameScreen table = view;
            StartApp.waitFor(phone, () -> account.played == played && table.resultPanel != null, "result shown");
            assertEquals(view.scoreTable.getTotal(1) >= 200 ? 1 : 0, account.won);
        }
        assertTrue(phone.texts().contains("Online won message: 150"));
        long chips = 650 - 100 * account.played + 150;
        StartApp.waitFor(phone, () -> account.chips == chips && AppState.currentUser.balance == chips, "winnings paid");
        StartApp.taps(phone, "Close");
        StartApp.waitFor(phone, () -> phone.texts().contains(chips + " *"), "winnings in the header");
    }
}
