/*
 * Opens the instructions from the home view and checks that the menu lists its page titles. It
 * then opens the Home page, and switches to Gameplay to check that only that page's texts show.
 */
package app.screens;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;

/** The instructions from the menu's button: the pages are listed, and opening two of them shows their texts. */
@RunWith(RobolectricTestRunner.class)
public class InstructionsScreenTest {

    @Test
    public void theInstructionPagesShowTheirTexts() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        // The one-second run lets the home view lay out, since Finger taps the label's centre in
        // screen coordinates.
        phone.run(1, Arrays.asList());
        Finger.tap(AppState.mainScreen.homeView.infoLabel);
        StartApp.waitFor(phone, () -> phone.texts().containsAll(
                Arrays.asList("Instructions", "Home", "Training title", "Bet mode title", "Online", "Play and wait", "Gameplay")),
                "instructions not shown");

        StartApp.taps(phone, "Home");
        StartApp.waitFor(phone, () -> phone.texts().contains("Instructions home intro"), "home page not shown");
        // Tapping Home again closes its open page before Gameplay opens; the final assertion
        // relies on this.
        StartApp.taps(phone, "Home", "Gameplay");
        StartApp.waitFor(phone, () -> phone.texts().containsAll(
                Arrays.asList("Instructions gameplay 1", "Instructions gameplay 5")), "gameplay page not shown");
        assertTrue("home page still open: " + phone.texts(), !phone.texts().contains("Instructions home intro"));
    }
}
