package app.game2;

import static org.junit.Assert.assertEquals;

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
        Phone phone = StartApp.startAsNewUser();
        phone.run(1, Arrays.asList());
        // A bet game the server keeps running for this player, as the game server leaves one the player dropped out of.
        Accounts.Account guest = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        guest.unfinished.add(ServerStandIn.map("id", "gs-77", "maid", "", "mcid", "",
            "gameInfo", Arrays.asList(ServerStandIn.map("name", "mode", "value", "3"), ServerStandIn.map("name", "type", "value", "1")),
            "risk", ServerStandIn.map("bet_id", 1, "mul_id", 11)));

        // The next start offers it.
        Phone next = StartApp.start();
        StartApp.waitFor(next, () -> next.texts().contains("Unfinished game notification"), "no offer");
        StartApp.taps(next, "No");
        StartApp.waitFor(next, () -> !next.texts().contains("Unfinished game notification"), "offer still shown");
        assertEquals("gs-77", Settings.getPreferences().getString("uag_cancelled"));
    }
}
