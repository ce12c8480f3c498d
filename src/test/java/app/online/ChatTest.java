package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.jalnerex.ChatPresets;
import app.jalnerex.Settings;
import app.screens.SettingsScreen;
import app.ui2.GameScreen;
import app.ui2.TextLabelPanel;
import app.ui2.ToolbarActor;
import device.Phone;
import device.StartApp;

/**
 * Chat in an online game: on the table the chat button opens the chat panel, where a typed text and a preset are sent
 * through the game server stand-in's relay and come back as chat cards; with chat switched off in the settings the
 * next table's chat button shows it off and opens no panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void freeTextAndAPresetAreChattedAndChatIsSwitchedOff() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        GameScreen view = OnlinePlay.startFirstLevelGame(phone);
        ToolbarActor chat = view.chat;
        // A tap while input is still blocked (the table has just opened) goes unheard, and is made again.
        for (int tries = 0; tries < 20 && chat.getStage() == null; tries++) {
            assertTrue(phone.tap(view.chatButton));
            phone.run(0.5, Arrays.asList());
        }
        assertTrue("chat panel open", chat.getStage() != null);

        // A typed text is sent as it is.
        assertTrue(phone.tap(chat.mainPanel.inputField));
        for (char c : "Hello there".toCharArray()) Gdx.input.getInputProcessor().keyTyped(c);
        assertEquals("Hello there", chat.mainPanel.inputField.getText());
        assertTrue(phone.tap(chat.mainPanel.sendButton));
        StartApp.waitFor(phone, () -> chat.sidebar.rows.cards.size() == 1, "text relayed");
        assertEquals("Hello there", chat.sidebar.rows.cards.get(0).translationKey);

        // A preset goes into the field and travels as its code.
        TextButton preset = (TextButton) chat.closeButton.playerList.rows.get(1);
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(preset));
        String text = preset.getText().toString();
        assertEquals(text, chat.mainPanel.inputField.getText());
        assertTrue(phone.tap(chat.mainPanel.sendButton));
        StartApp.waitFor(phone, () -> chat.sidebar.rows.cards.size() == 2, "preset relayed");
        TextLabelPanel card = chat.sidebar.rows.cards.get(1);
        ChatPresets.ChatMessage sent = (ChatPresets.ChatMessage) ChatPresets.buildChatMessages().get(1);
        assertEquals(sent.code, card.translationKey);
        assertTrue(phone.texts().contains(text));

        // The back key closes the panel; the leave button leaves the game.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
        phone.run(0.5, Arrays.asList());
        assertNull(chat.getStage());
        assertTrue(phone.tap(view.leaveButton));
        // The table's turn timer keeps the screen changing, so the answer is tapped as soon as it shows.
        StartApp.waitFor(phone, () -> phone.texts().contains("Yes"), "forfeit question");
        for (int tries = 0; tries < 10 && phone.texts().contains("Yes"); tries++) {
            phone.run(0.5, Arrays.asList());
            phone.tap("Yes");
        }
        StartApp.taps(phone, "btn_settings");

        // Chat switched off in the settings: the switch's right half turns it off.
        for (int i = 0; i < 10 && Settings.enableChat; i++) {
            phone.run(0.5, Arrays.asList());
            Actor track = phone.find(SettingsScreen.class).chatToggle.track;
            Vector2 point = track.getStage().stageToScreenCoordinates(
                track.localToStageCoordinates(new Vector2(track.getWidth() * 0.75f, track.getHeight() / 2)));
            Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
        }
        Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
        Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
        OnlinePlay.openFirstLevel(phone);
        StartApp.taps(phone, "Start game");
        StartApp.waitFor(phone, () -> phone.find(GameScreen.class) != null && phone.find(GameScreen.class) != view, "second table");
        GameScreen next = phone.find(GameScreen.class);
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(next.chatButton));
        phone.run(1, Arrays.asList());
        assertNull(next.chat);
    }
}
