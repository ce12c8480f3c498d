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
        Phone phone = StartApp.start();
        assertTrue(phone.run(7, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        phone.run(1, Arrays.asList());
        Finger.tap(AppState.mainScreen.homeView.infoLabel);
        phone.run(1.5, Arrays.asList());
        assertTrue("instructions not shown: " + phone.texts(), phone.texts().containsAll(
                Arrays.asList("Instructions", "Home", "Training title", "Bet mode title", "Online", "Play and wait", "Gameplay")));

        assertTrue(phone.run(2.5, Arrays.asList("Home")).isEmpty());
        assertTrue("home page not shown: " + phone.texts(), phone.texts().contains("Instructions home intro"));
        assertTrue(phone.run(3, Arrays.asList("Home", "Gameplay")).isEmpty());
        assertTrue("gameplay page not shown: " + phone.texts(), phone.texts().containsAll(
                Arrays.asList("Instructions gameplay 1", "Instructions gameplay 5")));
        assertTrue("home page still open: " + phone.texts(), !phone.texts().contains("Instructions home intro"));
    }
}
