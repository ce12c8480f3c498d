/*
 * Chat-bubble widget: a nine-patch balloon image behind a centred, wrapping white label. The
 * constructor picks the balloon from the profile's version and the integer argument, stores the
 * text key, and calls refreshText. refreshText swaps a preset chat code for its message text and
 * recomputes the width that getPrefWidth reports. layout stretches the balloon over the panel and
 * places the label inside it, and getPrefHeight follows the label's wrapped height.
 */
package app.ui2;

import util.IntArrays;
import app.jalnerex.Assets;
import app.jalnerex.ChatPresets;
import app.jalnerex.PlayerProfile;
import java.util.Iterator;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class TextLabelPanel extends WidgetGroup {
    public int paddingTop = 20;
    public int paddingBottom = 20;
    public int paddingSide = 20;
    public int minRowHeight = 44;
    public String translationKey;
    public float contentHeight;
    public final int platformType;
    public Label label;
    public Image scrollPane;

    public TextLabelPanel(PlayerProfile playerProfile, int i, String str) {
        TextureAtlas.AtlasRegion obj = null;
        // i2 is 2 when i is 0 and 1 otherwise. Through IntArrays.ordinal below it chooses between
        // the P1 and P2 balloon.
        int i2 = 1;
        if (i == 0) {
            i2 = 2;
        }
        platformType = playerProfile.version == 1 ? 2 : 1;
        // Case 0 uses the left balloons and raises paddingTop to 70. Case 1 uses the right
        // balloons and raises paddingBottom to 70. Any other case leaves obj null.
        switch (IntArrays.ordinal(platformType)) {
            case 0:
                paddingTop = 70;
                switch (IntArrays.ordinal(i2)) {
                    case 0:
                        obj = Assets.chatBalloonP1Left;
                        break;
                    case 1:
                        obj = Assets.chatBalloonP2Left;
                        break;
                    default:
                        obj = null;
                        break;
                }
                break;
            case 1:
                paddingBottom = 70;
                switch (IntArrays.ordinal(i2)) {
                    case 0:
                        obj = Assets.chatBalloonP1Right;
                        break;
                    case 1:
                        obj = Assets.chatBalloonP2Right;
                        break;
                    default:
                        obj = null;
                        break;
                }
                break;
            default:
                break;
        }
        // libGDX's NinePatch takes its split sizes in the order left, right, top, bottom. So
        // paddingTop and paddingBottom become the left and right splits, and paddingSide and
        // minRowHeight become the top and bottom splits.
        this.scrollPane = new Image(new NinePatchDrawable(new NinePatch(obj, this.paddingTop, this.paddingBottom, this.paddingSide, this.minRowHeight)));
        addActor(this.scrollPane);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font24;
        labelStyle.fontColor = Color.WHITE;
        this.label = new Label("", labelStyle);
        // Alignment 1 is libGDX's Align.center.
        this.label.setAlignment(1);
        Label label = this.label;
        label.setTouchable(Touchable.disabled);
        label.setWrap(true);
        addActor(this.label);
        this.translationKey = str;
        refreshText();
    }

    @Override
    public final void layout() {
        this.scrollPane.setSize(this.getWidth(), this.getHeight());
        this.scrollPane.setPosition(0.0f, 0.0f);
        // The label width is the balloon width less 10 on each side, never below 10. For example,
        // a 200-wide panel gives a 180-wide label.
        this.label.setWidth(Math.max(10.0f, (this.scrollPane.getWidth() - 10.0f) - 10.0f));
        this.label.setHeight(this.label.getPrefHeight());
        // The label's y offset of 34 matches the 34 that getPrefHeight adds.
        this.label.setPosition(10.0f, 34.0f);
    }

    public final void refreshText() {
        // The current text is kept so that an unchanged message skips the remeasure below.
        String str = this.label.getText().toString();
        String lookupTranslation = this.translationKey;
        // A preset code is shown as its message text.
        if (lookupTranslation != null) {
            Iterator it = ChatPresets.buildChatMessages().iterator();
            while (true) {
                if (it.hasNext()) {
                    ChatPresets.ChatMessage chatMessage = (ChatPresets.ChatMessage) it.next();
                    // The first matching code wins. If no code matches, the key itself is shown.
                    if (chatMessage.code.equals(lookupTranslation)) {
                        lookupTranslation = chatMessage.text;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        if (!str.equals(lookupTranslation)) {
            this.label.setText(lookupTranslation);
            // contentHeight is the width that getPrefWidth returns: 20 plus the label's
            // single-line width. That width is measured by turning wrap off for a moment and then
            // back on.
            this.contentHeight = 20.0f;
            Label label = this.label;
            if (label != null) {
                label.setWrap(false);
                this.contentHeight += this.label.getPrefWidth();
                this.label.setWrap(true);
            }
            // The result is floored at paddingTop + paddingBottom + 20. That is 60 with the
            // default paddings and 110 once one padding is 70. For example, a 30-wide text gives
            // 50, which is raised to 60 or 110.
            this.contentHeight = Math.max(this.contentHeight, (((float) this.paddingTop) + ((float) this.paddingBottom)) + 10.0f + 10.0f);
        }
    }

    @Override
    public final float getPrefHeight() {
        // The preferred height is the wrapped label height plus the 34 offset used in layout, plus
        // 8 more.
        return this.label.getPrefHeight() + 34.0f + 8.0f;
    }

    @Override
    public final float getPrefWidth() {
        return this.contentHeight;
    }
}
