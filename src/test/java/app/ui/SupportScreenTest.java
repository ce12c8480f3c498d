package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import app.jalnerex.AppState;
import app.jalnerex.SyncState;
import device.Phone;
import device.StartApp;

/**
 * The profile panel's support button opens the support form; a bad e-mail is refused, a blank message is asked for, and
 * a valid ticket is sent behind a wait dialog that shows the error when no server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportScreenTest {

    /** Fills the field and types its last character as the keyboard would, through the stage to the focused field. */
    private static void type(TextField field, String text) {
        field.setText(text.substring(0, text.length() - 1));
        field.setCursorPosition(text.length() - 1);
        field.getStage().setKeyboardFocus(field);
        field.getStage().keyTyped(text.charAt(text.length() - 1));
        assertEquals(text, field.getText());
    }

    @Test
    public void aSupportMessageIsValidatedAndSent() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(7, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        AppState.currentUser = new SyncState();
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(AppState.mainScreen.header.leftArrow));
        phone.run(1.5, Arrays.asList());
        assertTrue(phone.tap(AppState.mainScreen.toolbar.loginScreen.supportButton));
        phone.run(1.5, Arrays.asList());
        SupportScreen support = phone.find(SupportScreen.class);
        assertNotNull("support not shown: " + phone.texts(), support);
        assertTrue(phone.texts().containsAll(Arrays.asList("Support", "Your email", "Send")));

        TextField email = support.content.emailField.scrollList;
        type(email, "a@b");
        assertEquals(Color.GRAY, support.content.emailField.titleLabel.getStyle().fontColor);
        support.content.messageField.setText("The dice stick after a roll.");
        assertTrue(phone.run(2, Arrays.asList("Send")).isEmpty());
        assertNull("sent with a bad e-mail: " + phone.texts(), phone.find(MessageDialog.class));
        assertFalse(support.primaryButton.isDisabled());

        type(email, "player@example.com");
        assertEquals(Color.WHITE, support.content.emailField.titleLabel.getStyle().fontColor);
        support.content.messageField.setText("   ");
        assertTrue(phone.run(2, Arrays.asList("Send")).isEmpty());
        assertTrue("blank message not refused: " + phone.texts(), phone.texts().contains("Support no message"));
        assertTrue(phone.tap(phone.find(MessageDialog.class).iconImage));
        phone.run(1, Arrays.asList());

        support.content.messageField.setText("The dice stick after a roll.");
        assertTrue(phone.run(4, Arrays.asList("Send")).isEmpty());
        assertTrue("no failure shown: " + phone.texts(), phone.texts().stream().anyMatch(t -> t.endsWith("Code: 32")));
        assertTrue(support.primaryButton.isDisabled());
        // Dismissing the failure keeps the form open for another try.
        assertTrue(phone.run(2, Arrays.asList("OK")).isEmpty());
        assertFalse(support.primaryButton.isDisabled());
        assertTrue(phone.texts().containsAll(Arrays.asList("Support", "Your email", "Send")));
    }
}
