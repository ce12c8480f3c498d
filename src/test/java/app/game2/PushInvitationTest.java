/*
 * Starts the launcher with an Intent carrying an "Invitation" extra, the way a tapped notification
 * would. After the first-run prompts, the game must land on the buddies page instead of the main
 * menu.
 */
package app.game2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;

/** A tap on a buddy's invitation notification starts the game with the invitation, and the game opens the buddies page. */
@RunWith(RobolectricTestRunner.class)
public class PushInvitationTest {

    @Test
    public void anInvitationNotificationOpensTheBuddies() throws InterruptedException {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), AndroidLauncher.class)
            .putExtra("Invitation", "42");
        Phone phone = StartApp.start(tap);
        StartApp.taps(phone, "Welcome message...", "Accept", "No");
        // The wait needs both texts and StartApp.inputTaken, so it ends only once the page is
        // shown and has taken input.
        StartApp.waitFor(phone, () -> phone.texts().containsAll(Arrays.asList("Profile", "Buddies")) && StartApp.inputTaken(), "buddies not opened");
        // No "Training" text means the main menu was skipped. The toolbar checks then pin the
        // friends screen as the visible one, rather than the login screen.
        assertFalse(phone.texts().contains("Training"));
        assertTrue(AppState.mainScreen.toolbar.friendsScreen.isVisible());
        assertFalse(AppState.mainScreen.toolbar.loginScreen.isVisible());
    }
}
