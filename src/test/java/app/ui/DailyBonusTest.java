package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.jalnerex.SessionScene;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/** Coming back the day after: the daily bonus is shown, collected, and the header shows the chips with it. */
@RunWith(RobolectricTestRunner.class)
public class DailyBonusTest {

    @Test
    public void theNextDaysStartPaysTheDailyBonus() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(7, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        phone.run(1, Arrays.asList());
        assertNull("a bonus on the first day: " + phone.texts(), phone.find(SessionScene.class));
        // The server's calendar: the player last came yesterday.
        Accounts.Account guest = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        guest.lastBonus = LocalDate.now().minusDays(1);

        Phone next = StartApp.start();
        next.run(5, Arrays.asList());
        assertTrue("no daily bonus: " + next.texts(), next.find(SessionScene.class) != null);
        assertEquals(5100, guest.chips);
        assertTrue(next.run(2, Arrays.asList("Daily bonus collect")).isEmpty());
        next.run(2, Arrays.asList());
        assertNull(next.find(SessionScene.class));
        String chips = NumberFormat.getIntegerInstance(Locale.US).format(guest.chips) + " *";
        assertTrue("header without " + chips + ": " + next.texts(), next.texts().contains(chips));
    }
}
