package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.jalnerex.Settings;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * A game left unfinished on the server is offered on the next start; declined, it is kept as declined and not offered
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeOfferTest {

    @Test
    public void anUnfinishedGameIsOfferedAndDeclined() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(7, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        phone.run(1, Arrays.asList());
        // A bet game the server keeps running for this player, as the game server leaves one the player dropped out of.
        Accounts.Account guest = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        guest.unfinished.add(ServerStandIn.map("id", "gs-77", "maid", "", "mcid", "",
            "gameInfo", Arrays.asList(ServerStandIn.map("name", "mode", "value", "3"), ServerStandIn.map("name", "type", "value", "1")),
            "risk", ServerStandIn.map("bet_id", 1, "mul_id", 11)));

        // The next start offers it.
        Phone next = StartApp.start();
        next.run(5, Arrays.asList());
        assertTrue("no offer: " + next.texts(), next.texts().contains("Unfinished game notification"));
        assertTrue(next.run(2, Arrays.asList("No")).isEmpty());
        next.run(1, Arrays.asList());
        assertFalse(next.texts().contains("Unfinished game notification"));
        assertEquals("gs-77", Settings.getPreferences().getString("uag_cancelled"));
    }
}
