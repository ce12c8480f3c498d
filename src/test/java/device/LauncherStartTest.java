package device;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user starts the launcher: the welcome message, then the privacy dialog; accepting it leads to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void acceptingThePrivacyPolicyShowsTheMainMenu() throws InterruptedException {
        Phone phone = StartApp.start();
        List<String> left = phone.run(12, Arrays.asList("Welcome message...", "Accept"));
        assertTrue("privacy dialog not shown: " + phone.texts(), left.isEmpty());
        phone.run(3, Arrays.asList());
        assertTrue("main menu not shown: " + phone.texts(), phone.texts().containsAll(Arrays.asList("Training", "Online")));

        // The new guest's login offer is declined by its image button; a local game against the computer starts.
        left = phone.run(12, Arrays.asList("No", "btn_start_game_red", "Training", "Start game"));
        assertTrue("training not reached: " + phone.texts(), left.isEmpty());
        phone.run(2, Arrays.asList());
        assertTrue("game table not shown: " + phone.texts(), phone.texts().contains("Round 1 of 13"));
    }
}
