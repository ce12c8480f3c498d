/*
 * Builds a chat input bar with a rounded black background, a single-line text field with a hidden
 * label over the same area, a send button with an emote icon drawn on it, and a close button.
 * Sending trims the text, swaps a text that matches a preset for that preset's code, and sends it
 * as a ChatMessage over the GameSession2 connection. After a successful send, or when the text is
 * empty, the field is cleared, keyboard focus is dropped and the on-screen keyboard is hidden.
 * layout places every child relative to the background, and setInputFont keeps the field and label
 * fonts in step.
 */
package app.ui2;

import inputstate.ClickGuard;
import app.match.GameSession;
import app.match.GameSession2;
import app.model.AppLogger;
import app.jalnerex.Assets;
import app.jalnerex.ChatPresets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.Gdx;
import game.protocol2.ChatMessage;
import app.connection.Connection;
import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ChatPanel extends WidgetGroup {

    public final Image inputBackground;
    public final TextField inputField;
    public final Label inputText;

    public final ImageButton sendButton;
    public final Image emoteButton;
    public final ImageButton closeButton;

    public ChatPanel() {
        // Chat
        NinePatch patchTexture = new NinePatch(Assets.roundedRectBlack, 16, 16, 16, 16);
        inputBackground = new Image(new NinePatchDrawable(patchTexture));

        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.font = Assets.font24;
        fieldStyle.fontColor = Color.WHITE;
        fieldStyle.cursor = new TextureRegionDrawable(Assets.textCursorDot);
        fieldStyle.selection = new TextureRegionDrawable(Assets.textSelectionDot);
        inputField = new TextField("", fieldStyle);
        // Alignment 8 is libGDX's Align.left, so text starts at the field's left edge; the label
        // below uses the same value so it lines up with the field.
        inputField.setAlignment(8);
        // With focus traversal off, Tab doesn't move focus out of this field to another text
        // field.
        inputField.setFocusTraversal(false);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font24;
        labelStyle.fontColor = fieldStyle.fontColor;

        inputText = new Label("", labelStyle);
        // The label starts hidden but touchable, and layout later sizes it to cover the field
        // exactly.
        inputText.setTouchable(Touchable.enabled);
        inputText.setAlignment(8);
        inputText.setVisible(false);

        // Copies the field's font into the label's style only when that font differs and isn't
        // null; setInputFont repeats the same step whenever the font changes.
        TextField.TextFieldStyle style = inputField.getStyle();
        if (style != null) {
            Label.LabelStyle currentStyle = inputText.getStyle();
            BitmapFont font = style.font;

            if (currentStyle.font != font && font != null) {
                currentStyle.font = font;
                inputText.setStyle(currentStyle);
            }
        }

        NinePatchDrawable sendIconDrawable = new NinePatchDrawable(patchTexture);

        ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
        buttonStyle.imageUp = sendIconDrawable;
        // The over, down and disabled states reuse the nine-patch tinted with the three UiHelper
        // colours, so no extra textures are needed.
        buttonStyle.imageOver = sendIconDrawable.tint(UiHelper.colorLight);
        buttonStyle.imageDown = sendIconDrawable.tint(UiHelper.colorMid);
        buttonStyle.imageDisabled = sendIconDrawable.tint(UiHelper.colorDark);

        sendButton = new ImageButton(buttonStyle);
        sendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Runs only when ClickGuard accepts the send button. The text is read through
                // ClickHandlerActor's owner, a ResultsLayout, from the field of its main panel.
                if (ClickGuard.accepts(sendButton)) {
                    ResultsLayout layout = ((ClickHandlerActor) ChatPanel.this).owner;
                    String text = layout.mainPanel.inputField.getText().trim();
                    // When the trimmed text is empty, nothing is sent, but the code still falls
                    // through to clear the field and hide the keyboard below.
                    if (!text.isEmpty()) {
                        // A text equal to a preset's display text is replaced by that preset's
                        // code, and the first match wins. Any other text is sent as typed.
                        ArrayList<ChatPresets.ChatMessage> presets = ChatPresets.buildChatMessages();
                        for (ChatPresets.ChatMessage preset : presets) {
                            if (preset.text.equals(text)) {
                                text = preset.code;
                                break;
                            }
                        }

                        GameSession game = ((ToolbarActor) layout).owner.game;
                        boolean sent;
                        // Only a GameSession2 can send; any other session type counts as not sent.
                        if (game instanceof GameSession2) {
                            GameSession2 session = (GameSession2) game;
                            if (!session.isConnected()) {
                                AppLogger.warn("ChatRequest. No connection");
                                sent = false;
                            }
                            else {
                                ChatMessage request = new ChatMessage(text);
                                Connection connection = session.connection;
                                // Both a missing connection and a send call that returns false
                                // leave sent as false.
                                sent = connection != null && connection.send(request);
                                if (!sent) {
                                    AppLogger.error("ChatRequest. Failed to send request.");
                                }
                            }
                        }
                        else {
                            sent = false;
                        }

                        // On failure the method returns before the clearing below, so the typed
                        // text and the focus stay in place for another try.
                        if (!sent) {
                            AppLogger.warn("Failed to send the message");
                            return;
                        }
                    }

                    layout.mainPanel.inputField.setText("");
                    layout.getStage().setKeyboardFocus(null);

                    // Hide keyboard
                    Gdx.input.setOnscreenKeyboardVisible(false);

                }
            }
        });

        // The emote icon is drawn over the send button but isn't touchable, so taps on it reach
        // the send button underneath.
        emoteButton = new Image(new TextureRegionDrawable(Assets.chatSendButton));
        emoteButton.setTouchable(Touchable.disabled);

        TextureRegionDrawable closeIconDrawable = new TextureRegionDrawable(Assets.closeCircle);

        ImageButton.ImageButtonStyle closeButtonStyle = new ImageButton.ImageButtonStyle();
        closeButtonStyle.imageUp = closeIconDrawable;
        closeButtonStyle.imageOver = closeIconDrawable.tint(UiHelper.colorLight);
        closeButtonStyle.imageDown = closeIconDrawable.tint(UiHelper.colorMid);
        closeButtonStyle.imageDisabled = closeIconDrawable.tint(UiHelper.colorDark);

        closeButton = new ImageButton(closeButtonStyle);
        // Closing only drops keyboard focus and hides the on-screen keyboard; this listener leaves
        // the panel itself as it is.
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (ClickGuard.accepts(closeButton)) {
                    // Close passes null to setKeyboardFocus, as send does.
                    getStage().setKeyboardFocus(null);
                    Gdx.input.setOnscreenKeyboardVisible(false);
                }
            }
        });


        // Actors added later draw on top, so the emote icon covers the send button and the label
        // covers the field.
        addActor(inputBackground);
        addActor(inputField);
        addActor(inputText);
        addActor(sendButton);
        addActor(emoteButton);
        addActor(closeButton);
    }


    /**
     * Every child is placed from the background, which fills the panel. For example, with a 600 by
     * 80 panel and a send button sized 80 by 80, send sits at x 520, and the emote icon is 60 by
     * 60 at (530, 10). The field runs from 14 px after the close button to 14 px before send, and
     * it is 70 high at y 5.
     */
    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        Actor background = inputBackground;
        background.setSize(getWidth(), getHeight());
        background.setPosition(0, 0);

        ImageButton send = sendButton;
        UiHelper.resizeButton(send, background.getHeight(), background.getHeight());
        send.setPosition(background.getX() + background.getWidth() - send.getWidth(), background.getY());

        Actor emote = emoteButton;
        final float emotePadding = 10;
        emote.setSize(send.getWidth() - emotePadding * 2, send.getHeight() - emotePadding * 2);
        emote.setPosition(send.getX() + emotePadding, send.getY() + emotePadding);

        ImageButton close = closeButton;
        // The close button's height matches the emote icon, and its width comes from
        // UiHelper.scaleHeight for that height. It sits 13 px from the left edge and 1 px above
        // the emote's bottom.
        UiHelper.resizeButton(close, UiHelper.scaleHeight(close, emote.getHeight()), emote.getHeight());
        close.setPosition(background.getX() + 13, emote.getY() + 1);


        Actor input = inputField;
        final float inputMargin = 10;
        final float inputMarginHalf = inputMargin * 0.5f;
        // The 28 subtracted here is the two 14-pixel gaps, one after the close button and one
        // before send.
        input.setWidth(send.getX() - (close.getX() + close.getWidth()) - 28);
        input.setHeight(background.getHeight() - inputMargin);
        input.setX(close.getX() + close.getWidth() + 14);
        input.setY(background.getY() + inputMarginHalf);

        Actor inputLabel = inputText;
        inputLabel.setSize(input.getWidth(), input.getHeight());
        inputLabel.setPosition(input.getX(), input.getY());
    }

    /**
     * Acts only when the new font differs from the current one. It updates the field style,
     * mirrors the font into the label, and then enters the text again so that it is measured with
     * the new font.
     */
    public final void setInputFont(BitmapFont font) {
        TextField field = inputField;

        TextField.TextFieldStyle style = field.getStyle();
        if (style.font != font) {
            style.font = font;
            field.setStyle(style);

            if (field != null) {
                TextField.TextFieldStyle style1 = field.getStyle();
                if (style1 != null) {
                    Label.LabelStyle currentStyle = inputText.getStyle();
                    BitmapFont font1 = style1.font;

                    if (currentStyle.font != font1 && font1 != null) {
                        currentStyle.font = font1;
                        inputText.setStyle(currentStyle);
                    }
                }
            }

            // Re-apply the text so it is measured with the new font
            String value = field.getText();
            if (value != null && !value.isEmpty()) {
                int cursorPosition = field.getCursorPosition();
                // Clearing the field first makes the next setText see a changed value, not the
                // same text.
                field.setText("");
                field.setText(value);

                if (cursorPosition < 0) throw new IllegalArgumentException("cursorPosition must be >= 0");
                field.clearSelection();
                // The saved cursor is clamped to the new length, so a cursor at 12 in a text that
                // is now 10 long lands at 10; any selection is dropped.
                field.setCursorPosition(Math.min(cursorPosition, field.getText().length()));
            }
        }
    }
}
