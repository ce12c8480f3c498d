package device;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user starts the launcher: the welcome message, then the privacy dialog; accepting it leads to the main menu. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void acceptingThePrivacyPolicyShowsTheMainMenu() throws InterruptedException {
        Phone phone = StartApp.start();
        StartApp.taps(phone, "Welcome message...", "Accept");
        StartApp.waitFor(phone, () -> phone.texts().containsAll(Arrays.asList("Training", "Online")), "main menu not shown");

        // The new guest's login offer is declined by its image button; a local game against the computer starts.
        StartApp.taps(phone, "No", "btn_start_game_red", "Training", "Start game");
        StartApp.waitFor(phone, () -> phone.texts().contains("Round 1 of 13"), "game table not shown");
    }
}
