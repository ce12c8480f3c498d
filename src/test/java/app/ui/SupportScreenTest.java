/*
 * Drives the support form, opened from the profile panel, through three sends. A malformed e-mail
 * blocks sending with no dialog. A whitespace-only message brings up the "Support no message"
 * dialog. A valid message with a file picked in the app's browser lands in the account's tickets
 * on ServerStandIn, with the file Base64-encoded. The type helper sets a field so that the field's
 * own key handling runs for the last character, which keeps its validation up to date.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;
import server.ServerStandIn;

/**
 * The profile panel's support button opens the support form; a bad e-mail is refused, a blank message is asked for, and
 * a valid ticket with a file attached through the app's file browser is sent to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportScreenTest {

    /** Fills the field and types its last character as the keyboard would, through the stage to the focused field. */
    private static void type(TextField field, String text) {
        // The text must be non-empty, or substring gets -1 and throws. All but the last character
        // go in directly.
        field.setText(text.substring(0, text.length() - 1));
        // The cursor is put at the end so the typed character appends. For "a@b" the field holds
        // "a@" with the cursor at 2, then 'b' gives "a@b".
        field.setCursorPosition(text.length() - 1);
        field.getStage().setKeyboardFocus(field);
        // The stage passes the key to its keyboard-focus actor, so without the focus set above the
        // character would be lost.
        field.getStage().keyTyped(text.charAt(text.length() - 1));
        assertEquals(text, field.getText());
    }

    @Test
    public void aSupportMessageIsValidatedAndSent() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        phone.run(1, Arrays.asList());
        // The header's left arrow opens the profile panel; the 1.5 seconds let it finish
        // appearing.
        assertTrue(phone.tap(AppState.mainScreen.header.leftArrow));
        phone.run(1.5, Arrays.asList());
        assertTrue(phone.tap(AppState.mainScreen.toolbar.loginScreen.supportButton));
        StartApp.waitFor(phone, () -> phone.find(SupportScreen.class) != null, "support not shown");
        SupportScreen support = phone.find(SupportScreen.class);
        assertTrue(phone.texts().containsAll(Arrays.asList("Support", "Your email", "Send")));

        TextField email = support.content.emailField.scrollList;
        type(email, "a@b");
        // A grey title marks the e-mail "a@b" as rejected.
        assertEquals(Color.GRAY, support.content.emailField.titleLabel.getStyle().fontColor);
        support.content.messageField.setText("The dice stick after a roll.");
        StartApp.taps(phone, "Send");
        phone.run(1, Arrays.asList());
        // A refused send shows no dialog and leaves the button enabled.
        assertNull("sent with a bad e-mail: " + phone.texts(), phone.find(MessageDialog.class));
        assertFalse(support.primaryButton.isDisabled());

        type(email, "player@example.com");
        // The title turns white once the address is valid.
        assertEquals(Color.WHITE, support.content.emailField.titleLabel.getStyle().fontColor);
        // Spaces alone count as no message.
        support.content.messageField.setText("   ");
        StartApp.taps(phone, "Send");
        StartApp.waitFor(phone, () -> phone.texts().contains("Support no message") && StartApp.inputTaken(), "blank message not refused");
        assertTrue(phone.tap(phone.find(MessageDialog.class).iconImage));
        phone.run(1, Arrays.asList());

        // A file on the phone's storage is attached through the app's own file browser.
        Gdx.files.absolute(Gdx.files.getExternalStoragePath()).child("dice.txt").writeString("stuck dice", false);
        // content.sendButton, not the "Send" text button, opens the file browser that lists
        // dice.txt.
        assertTrue(phone.tap(support.content.sendButton));
        StartApp.taps(phone, "dice.txt");
        StartApp.waitFor(phone, () -> support.content.attachedLog != null, "file not attached");

        // The message is set again because the previous step left it blank.
        support.content.messageField.setText("The dice stick after a roll.");
        StartApp.taps(phone, "Send");
        StartApp.waitFor(phone, () -> phone.texts().contains("Support email sent"), "not sent");
        JsonValue ticket = ServerStandIn.start().accounts.byToken(AppState.currentUser.description).tickets.get(0);
        assertEquals("player@example.com", ticket.getString("Email"));
        // startsWith lets the stored message carry more text after what the user typed.
        assertTrue(ticket.getString("Message").startsWith("The dice stick after a roll."));
        assertEquals("TXT", ticket.getString("AttachmentType"));
        // The attachment arrives Base64-encoded; decoding it must give back the file's contents.
        assertEquals("stuck dice", new String(Base64Coder.decode(ticket.getString("Attachment"))));
        // OK closes the success dialog, and with it the support screen.
        StartApp.taps(phone, "OK");
        StartApp.waitFor(phone, () -> phone.find(SupportScreen.class) == null, "support still shown");
    }
}
