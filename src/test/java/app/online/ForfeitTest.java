package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.GameScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * Forfeit: in a running quick match the user taps the table's leave button and confirms the question; the game server
 * stand-in ends the game with the user last, records the loss and the computer takes the pot.
 */
@RunWith(RobolectricTestRunner.class)
public class ForfeitTest {

    @Test
    public void aRunningGameIsLeftAndLost() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        OnlinePlay.openOnlineLevel(phone);
        StartApp.taps(phone, "Online low stakes");
        StartApp.waitFor(phone, () -> phone.find(GameScreen.class) != null, "game table shown");
        GameScreen view = phone.find(GameScreen.class);
        Accounts.Account account = ServerStandIn.start().accounts.all().get(0);

        // A tap while input is still blocked goes unheard, and is made again: the match popup blocks clicks for 20 s.
        for (int tries = 0; tries < 30 && !phone.texts().contains("OK"); tries++) {
            assertTrue(phone.tap(view.leaveButton));
            phone.run(1, Arrays.asList());
        }
        assertTrue(phone.texts().contains("Online mode quit message"));
        // The table's turn timer keeps the screen changing, so the answer is tapped as soon as it shows.
        for (int tries = 0; tries < 10 && phone.texts().contains("OK"); tries++) {
            phone.tap("OK");
            phone.run(0.5, Arrays.asList());
        }
        StartApp.waitFor(phone, () -> account.played == 1, "the game ended on the server");
        assertEquals(1, account.lost);
        assertEquals("the entry fee is lost", 4900, account.chips);
        StartApp.waitFor(phone, () -> phone.texts().contains("Training"), "main menu shown");
    }
}
