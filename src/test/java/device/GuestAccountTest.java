package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.jalnerex.AppState;
import app.ui2.PlayerPanel;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;
import server.ServerStandIn;

/**
 * A new user's first start against the server stand-in: a guest account is made, the client logs in and reaches the
 * game server's lobby, the header shows the guest's chips and level, and the keep-alive pings keep the login.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestAccountTest {

    @Test
    public void firstStartMakesAGuestAccountAndShowsItsChips() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        StartApp.waitFor(phone, () -> AppState.onlineReady, "not online ready");

        List<Accounts.Account> accounts = ServerStandIn.start().accounts.all();
        assertEquals("accounts: " + accounts.size(), 1, accounts.size());
        Accounts.Account guest = accounts.get(0);
        assertTrue(guest.guest);
        String chips = NumberFormat.getIntegerInstance(Locale.US).format(guest.chips) + " *";
        StartApp.waitFor(phone, () -> phone.texts().contains(chips), "header without " + chips);
        assertEquals(guest.played, phone.find(PlayerPanel.class).rank);

        // The pings are answered, so the client keeps its login rather than resetting and logging in again.
        String session = guest.sessionId;
        phone.run(6, Arrays.asList());
        assertEquals(session, guest.sessionId);
        assertEquals(1, ServerStandIn.start().accounts.all().size());
    }
}
