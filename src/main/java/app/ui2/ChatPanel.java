package app.ui2;

import app.match.GameSession;
import app.match.OnlineGameSession;
import app.model.AppLogger;
import app.net.ConnectionHub;
import app.jalnerex.Assets;
import app.jalnerex.ChatPresets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.Gdx;
import game.protocol2.ChatRequest;
import game.transport.Connection;
import java.util.ArrayList;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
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

/**
 * Chat input bar: background, text field, an overlay label, send and close buttons, and an emote
 * icon drawn over send.
 */
public class ChatPanel extends WidgetGroup {

    public final Image inputBackground;
    public final TextField inputField;
    public final Label inputText;

    public final ImageButton sendButton;
    public final Image emoteButton;
    public final ImageButton closeButton;

    public ChatPanel() {
        // Chat
        NinePatch patchTexture = new NinePatch(Assets.chatInputPatch, 16, 16, 16, 16);
        // The same 16-inset patch backs both the input and the send button.
        inputBackground = new Image(new NinePatchDrawable(patchTexture));

        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.a = Assets.labelFont;
        fieldStyle.b = Color.WHITE;
        fieldStyle.d = new TextureRegionDrawable(Assets.chatFieldCursor);
        fieldStyle.e = new TextureRegionDrawable(Assets.chatFieldSelection);
        inputField = new TextField(fieldStyle);
        inputField.M = 8;
        inputField.J = false;

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.a = Assets.labelFont;
        labelStyle.b = fieldStyle.b;

        inputText = new Label("", labelStyle);
        inputText.f = 1;
        inputText.Q(8);
        inputText.g = false;

        // The label takes the field's font so both measure text alike. A null font leaves the
        // label's font as it is.
        TextField.TextFieldStyle style = inputField.C;
        if (style != null) {
            Label.LabelStyle currentStyle = inputText.v;
            BitmapFont font = style.a;

            if (currentStyle.a != font && font != null) {
                currentStyle.a = font;
                inputText.S(currentStyle);
            }
        }

        NinePatchDrawable sendIconDrawable = new NinePatchDrawable(patchTexture);

        ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();
        buttonStyle.l = sendIconDrawable;
        buttonStyle.n = sendIconDrawable.k(UiHelper.colorLight);
        buttonStyle.m = sendIconDrawable.k(UiHelper.colorMid);
        buttonStyle.o = sendIconDrawable.k(UiHelper.colorDark);

        sendButton = new ImageButton(buttonStyle);
        sendButton.k(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                if (g2.g_2.q(sendButton)) {
                    ChatLayout layout = ((GameChatPanel) ChatPanel.this).chatLayout;
                    // Input is trimmed. Blank text sends nothing but still clears the field and
                    // the keyboard.
                    String text = layout.chatPanel.inputField.v.trim();
                    if (!text.isEmpty()) {
                        ArrayList<ChatPresets.ChatMessage> presets = ChatPresets.buildChatMessages();
                        // Text equal to a preset is sent as that preset's code, and the first
                        // match wins.
                        for (ChatPresets.ChatMessage preset : presets) {
                            if (preset.text.equals(text)) {
                                text = preset.code;
                                break;
                            }
                        }

                        GameSession game = ((GameChatLayout) layout).owner.game;
                        boolean sent;
                        // Only a connected online session sends. Otherwise the return below keeps
                        // the text in the field.
                        if (game instanceof OnlineGameSession) {
                            OnlineGameSession session = (OnlineGameSession) game;
                            if (!session.isConnected()) {
                                AppLogger.warn("ChatRequest. No connection");
                                sent = false;
                            }
                            else {
                                ConnectionHub hub = session.hub;
                                ChatRequest request = new ChatRequest(text);
                                Connection connection = hub.connection;
                                // A null connection counts as a failed send.
                                sent = connection != null && connection.send(request);
                                if (!sent) {
                                    AppLogger.error("ChatRequest. Failed to send request.");
                                }
                            }
                        }
                        else {
                            sent = false;
                        }

                        if (!sent) {
                            AppLogger.warn("Failed to send the message");
                            return;
                        }
                    }

                    // Reached only after a successful send or with empty input.
                    layout.chatPanel.inputField.i0("");
                    layout.a.r(null);

                    // Hide keyboard
                    ((DefaultAndroidInput) Gdx.input).h(false);

                }
            }
        });

        emoteButton = new Image(new TextureRegionDrawable(Assets.sendIcon));
        emoteButton.f = 2;

        TextureRegionDrawable closeIconDrawable = new TextureRegionDrawable(Assets.closeIcon);

        ImageButton.ImageButtonStyle closeButtonStyle = new ImageButton.ImageButtonStyle();
        closeButtonStyle.l = closeIconDrawable;
        closeButtonStyle.n = closeIconDrawable.l(UiHelper.colorLight);
        closeButtonStyle.m = closeIconDrawable.l(UiHelper.colorMid);
        closeButtonStyle.o = closeIconDrawable.l(UiHelper.colorDark);

        closeButton = new ImageButton(closeButtonStyle);
        closeButton.k(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                if (g2.g_2.q(closeButton)) {
                    // Close passes inputField to a.r, where send passes null.
                    a.r(inputField);
                }
            }
        });


        N(inputBackground);
        N(inputField);
        N(inputText);
        N(sendButton);
        N(emoteButton);
        N(closeButton);
    }


    @Override
    public final void Z() {
        AppLogger.verbose("Layout");

        Actor background = inputBackground;
        background.E(k, l_3);
        background.B(0, 0);

        ImageButton send = sendButton;
        // Send is a square of the background's l_3, flush with the right edge.
        UiHelper.resizeButton(send, background.l_3, background.l_3);
        send.B(background.i_2 + background.k - send.k, background.j);

        Actor emote = emoteButton;
        final float emotePadding = 10;
        // The emote is inset 10 on every side: a 60 send gives a 40 by 40 emote.
        emote.E(send.k - emotePadding * 2, send.l_3 - emotePadding * 2);
        emote.B(send.i_2 + emotePadding, send.j + emotePadding);

        ImageButton close = closeButton;
        UiHelper.resizeButton(close, UiHelper.scaleHeight(close, emote.l_3), emote.l_3);
        // Close sits 13 from the left edge and 1 above the emote.
        close.B(background.i_2 + 13, emote.j + 1);


        Actor input = inputField;
        final float inputMargin = 10;
        final float inputMarginHalf = inputMargin * 0.5f;
        // The field fills the gap between close and send, 14 from each. If close ends at 80 and
        // send starts at 400, width is 292 and x is 94.
        input.G(send.i_2 - (close.i_2 + close.k) - 28);
        // The field is 10 shorter than the background and raised by 5.
        input.A(background.l_3 - inputMargin);
        input.H(close.i_2 + close.k + 14);
        input.I(background.j + inputMarginHalf);

        Actor inputLabel = inputText;
        inputLabel.E(input.k, input.l_3);
        inputLabel.B(input.i_2, input.j);
    }

    /**
     * Does nothing when the font is unchanged; otherwise restyles the field and label and re-sets
     * the text.
     */
    public final void setInputFont(BitmapFont font) {
        TextField field = inputField;

        TextField.TextFieldStyle style = field.C;
        if (style.a != font) {
            style.a = font;
            field.h0(style);

            if (field != null) {
                TextField.TextFieldStyle style1 = field.C;
                if (style1 != null) {
                    Label.LabelStyle currentStyle = inputText.v;
                    BitmapFont font1 = style1.a;

                    if (currentStyle.a != font1 && font1 != null) {
                        currentStyle.a = font1;
                        inputText.S(currentStyle);
                    }
                }
            }

            // Re-apply the text so it is measured with the new font
            String value = field.v;
            if (value != null && !value.isEmpty()) {
                // The cursor is saved before the text is reset, then clamped to the new length.
                int cursorPosition = field.w;
                field.i0("");
                field.i0(value);

                if (cursorPosition < 0) throw new IllegalArgumentException("cursorPosition must be >= 0");
                field.y = false;
                field.w = Math.min(cursorPosition, field.v.length());
            }
        }
    }
}
