/*
 * Checks the daily bonus across two starts. The first start as a new user shows no SessionScene.
 * The test then moves the account's lastBonus on ServerStandIn one day back, so the next start
 * opens the bonus scene. After collecting, the header shows the account's chips, grouped in US
 * format and followed by " *".
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        Phone phone = StartApp.startAsNewUser();
        phone.run(1, Arrays.asList());
        assertNull("a bonus on the first day: " + phone.texts(), phone.find(SessionScene.class));
        // The server's calendar: the player last came yesterday.
        Accounts.Account guest = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        // Only the bonus date changes; the same account object is read again after the next start.
        guest.lastBonus = LocalDate.now().minusDays(1);

        Phone next = StartApp.start();
        StartApp.waitFor(next, () -> next.find(SessionScene.class) != null, "no daily bonus");
        // The balance is checked before the collect tap, so the chips are already credited when
        // the scene appears.
        assertEquals(5100, guest.chips);
        StartApp.taps(next, "Daily bonus collect");
        StartApp.waitFor(next, () -> next.find(SessionScene.class) == null, "bonus not closed");
        // Locale.US fixes the grouping comma whatever the default locale is, so 5100 becomes
        // "5,100 *". The value is read after collecting, so any later change to chips is included.
        String chips = NumberFormat.getIntegerInstance(Locale.US).format(guest.chips) + " *";
        StartApp.waitFor(next, () -> next.texts().contains(chips), "header without " + chips);
    }
}
