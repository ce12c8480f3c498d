/*
 * Builds a challenge popup from a ChallengeData record, designed at 520 by 420. The constructor
 * creates the rank banner, optional opponent name, message, frame, stakes icon and texts and two
 * buttons, registers a language listener, fills texts through updateLabels and packs. layout()
 * scales every child by the ratio of the real size to 520 by 420, lifting the content while the
 * info label is visible. isHost and hasOpponent decide which widgets exist or show, and onDispose
 * must run to unregister the listener.
 */
package app.ui;

import app.compat.EnumMappings;
import app.rules.Region;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ChallengeDialog extends BaseDialog {
    public final ChallengeData data;
    /**
     * Holds the rank banner image; layout sizes and places most other widgets relative to it.
     */
    public Image titleLabel;
    /**
     * Opponent name label; created only when data.isHost is false, so it stays null for hosts.
     */
    public Label avatarLeft;
    public Image avatarFrame;
    public Label infoLabel;
    public Label messageLabel;
    public TextButton acceptButton;
    public TextButton rejectButton;
    public Image stakesIcon;
    public Label stakesTitle;
    public Label stakesValue;
    public UpdateListener listener;

    /**
     * Removes the listener added in the constructor and drops the reference, so it no longer holds
     * this dialog.
     */
    @Override
    public final void onDispose() {
        AppState.dispatcher.removeLanguageListener(this.listener);
        this.listener = null;
    }

    public ChallengeDialog(ChallengeData data) {
        this.data = data;
        // Out-of-range indices fall back to the first banner
        TextureRegion sprite = data.avatarIndex >= 0 && data.avatarIndex < Assets.playerRankImages.length ?
                Assets.playerRankImages[data.avatarIndex] :
                Assets.playerRankImages[0];
        TextureRegionDrawable avatarDrawable = new TextureRegionDrawable(sprite);
        this.titleLabel = new Image(avatarDrawable);
        addActor(this.titleLabel);
        // Hosts get no name label; their message wraps inside a larger box instead (see layout).
        if (!data.isHost) {
            Label.LabelStyle nameStyle = new Label.LabelStyle();
            nameStyle.font = Assets.font24;
            nameStyle.fontColor = Color.LIGHT_GRAY;
            this.avatarLeft = new Label(data.opponentName, nameStyle);
            this.avatarLeft.setAlignment(1);
            this.avatarLeft.setTouchable(Touchable.disabled);
            addActor(this.avatarLeft);
        }
        Label.LabelStyle messageStyle = new Label.LabelStyle();
        messageStyle.font = Assets.font24;
        messageStyle.fontColor = Color.WHITE;
        this.messageLabel = new Label("", messageStyle);
        this.messageLabel.setAlignment(1);
        this.messageLabel.setTouchable(Touchable.disabled);
        this.messageLabel.setWrap(data.isHost);
        addActor(this.messageLabel);
        // NinePatch borders are left 40, right 50, top 40, bottom 60 pixels; these edges keep
        // their size while the middle stretches with the frame.
        NinePatch framePatch = new NinePatch(Assets.semiTransparentRectFrame, 40, 50, 40, 60);
        NinePatchDrawable frameDrawable = new NinePatchDrawable(framePatch);
        this.avatarFrame = new Image(frameDrawable);
        addActor(this.avatarFrame);
        // A null region means no icon, so stakesIcon stays null and layout skips it.
        TextureAtlas.AtlasRegion iconRegion = getStakesIcon(data.stakes);
        if (iconRegion != null) {
            TextureRegionDrawable iconDrawable = new TextureRegionDrawable(iconRegion);
            this.stakesIcon = new Image(iconDrawable);
            addActor(this.stakesIcon);
        }
        Label.LabelStyle stakesStyle = new Label.LabelStyle();
        stakesStyle.font = Assets.font32;
        stakesStyle.fontColor = Color.WHITE;
        this.stakesTitle = new Label("", stakesStyle);
        this.stakesTitle.setAlignment(1);
        this.stakesTitle.setTouchable(Touchable.disabled);
        addActor(this.stakesTitle);
        stakesStyle = new Label.LabelStyle();
        stakesStyle.font = Assets.font32;
        stakesStyle.fontColor = Color.WHITE;
        this.stakesValue = new Label(data.stakesAmount, stakesStyle);
        this.stakesValue.setAlignment(1);
        this.stakesValue.setTouchable(Touchable.disabled);
        addActor(this.stakesValue);
        TextButton button = new TextButton("", createButtonStyle(Assets.smallAcceptButton));
        button.addListener(new ScreenClickListener(this));
        this.acceptButton = button;
        addActor(this.acceptButton);
        // With an opponent only the reject button shows; layout recenters it and updateLabels
        // gives it the CLOSE text.
        this.acceptButton.setVisible(!data.hasOpponent);

        button = new TextButton("", createButtonStyle(Assets.smallDeclineButton));
        button.addListener(new DialogClickListener(this));
        this.rejectButton = button;
        addActor(this.rejectButton);
        NinePatch infoPatch = new NinePatch(Assets.roundedRectBlack, 10, 10, 10, 10);
        NinePatchDrawable infoDrawable = new NinePatchDrawable(infoPatch);
        Label.LabelStyle infoStyle = new Label.LabelStyle();
        infoStyle.font = data.isHost ? Assets.font24 : Assets.font32;
        infoStyle.fontColor = Color.WHITE;
        infoStyle.background = infoDrawable;
        this.infoLabel = new Label("", infoStyle);
        this.infoLabel.setAlignment(1);
        this.infoLabel.setTouchable(Touchable.disabled);
        this.infoLabel.setWrap(true);
        // Starts hidden; layout reserves bottom space for it only while it is visible.
        this.infoLabel.setVisible(false);

        this.listener = new UpdateListener(this);
        AppState.dispatcher.addLanguageListener(this.listener);
        // Texts are set before pack; pack then sizes the dialog to the fixed 520 by 420 preferred
        // size.
        this.updateLabels();
        this.pack();
    }

    /**
     * Maps a Region by ordinal: 0, 1 and 2 give the three stake buttons, any later ordinal gives
     * null and no icon. A null region throws NullPointerException at ordinal().
     */
    private TextureAtlas.AtlasRegion getStakesIcon(Region region) {
        switch (region.ordinal()) {
            case 0:
                return Assets.jalnerexAmericanButton;
            case 1:
                return Assets.jalnerexStandardButton;
            case 2:
                return Assets.jalnerexMaxiButton;
            default:
                return null;
        }
    }

    /**
     * Rewrites every localized text from data and can run again, overwriting earlier texts. With
     * an opponent the message names them and the sole visible button reads CLOSE; otherwise
     * X_WANTS_TO_PLAY is formatted with an empty name and trimmed of surrounding whitespace.
     */
    public final void updateLabels() {
        if (this.data.hasOpponent) {
            this.messageLabel.setText(AppState.formatString("ASYNC_CHALLENGE_RECEIVED", this.data.opponentName));
            this.rejectButton.setText(AppState.localize("CLOSE"));
        } else {
            this.messageLabel.setText(AppState.formatString("X_WANTS_TO_PLAY", "").trim());
            this.acceptButton.setText(AppState.localize("ACCEPT"));
            this.rejectButton.setText(AppState.localize("REJECT"));
        }
        // stakesType 1 and 2 pick the low or high stakes title; any other value is logged as an
        // error and stakesTitle keeps its previous text, empty on first use.
        switch (this.data.stakesType) {
            case 1:
                this.stakesTitle.setText(AppState.localize("ONLINE_LOW_STAKES"));
                break;
            case 2:
                this.stakesTitle.setText(AppState.localize("ONLINE_HIGH_STAKES"));
                break;
            default:
                AppLogger.error("Unknown stakes type: ".concat(EnumMappings.priorityName(this.data.stakesType)));
        }
    }

    /**
     * Builds a button style from one atlas region used for all four states: up plain, over, down
     * and disabled tinted with UiHelper's light, mid and dark colors.
     */
    public final TextButton.TextButtonStyle createButtonStyle(TextureAtlas.AtlasRegion region) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        style.disabledFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(style, 4.0f, 3.0f);
        TextureRegionDrawable drawable = new TextureRegionDrawable(region);
        style.up = drawable;
        style.over = drawable.tint(UiHelper.colorLight);
        style.down = drawable.tint(UiHelper.colorMid);
        style.disabled = drawable.tint(UiHelper.colorDark);
        return style;
    }

    /**
     * Fixed to the 520 design width used in layout, so at preferred size scaleX is 1.
     */
    @Override
    public final float getPrefWidth() {
        return 520.0f;
    }

    @Override
    public final float getPrefHeight() {
        return 420.0f;
    }

    /**
     * Passes the rematchReceivedSound asset to AppState.runAdCallback each time the dialog opens.
     */
    @Override
    public void onOpen() {
        AppState.runAdCallback(Assets.rematchReceivedSound);
    }

    /**
     * Sizes everything from the real size against the 520 by 420 design. Example at 1040 by 840:
     * scaleX and scaleY are 2, buttons are 436.8 by 160 at y 80 plus topOffset, accept at x 83.2
     * and reject at x 520, meeting at the center.
     */
    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        float width = this.getWidth();
        float frameWidth = 520.0f;
        float scaleX = width / frameWidth;
        float height = this.getHeight();
        float frameHeight = 420.0f;
        float scaleY = height / frameHeight;
        float topOffset = 0.0f;
        // A visible info label sits at the bottom and shifts everything above it
        if (this.infoLabel != null && this.infoLabel.isVisible()) {
            this.infoLabel.setWidth(width * 0.9f);
            Label label = this.infoLabel;
            label.setHeight(label.getPrefHeight());
            label.setX(0.5f * this.getWidth() - label.getWidth() * 0.5f);
            label.setY(0.0f);
            // topOffset is the info label's top minus 15 scaled units, e.g. a 60-high label at
            // scaleY 1 gives 45; the banner, frame and buttons all move up by that amount.
            topOffset = label.getY() + label.getHeight() - 15.0f * scaleY;
        }
        // The banner spans 96% of the width, gets its height from that width through
        // UiHelper.scaleWidth, and is pinned to the top.
        this.titleLabel.setWidth(0.96f * width);
        this.titleLabel.setHeight(UiHelper.scaleWidth(this.titleLabel, this.titleLabel.getWidth()));
        Image title = this.titleLabel;
        title.setX(0.5f * width - title.getWidth() * 0.5f);
        title.setY(height - title.getHeight() + topOffset);
        this.avatarFrame.setWidth(width);
        float rowGap = 30.0f * scaleY;
        // The frame reaches from topOffset up to rowGap above the banner's bottom edge, so banner
        // and frame overlap by rowGap.
        this.avatarFrame.setHeight(height - this.titleLabel.getHeight() + rowGap);
        this.avatarFrame.setX(0.5f * width - this.avatarFrame.getWidth() * 0.5f);
        this.avatarFrame.setY(topOffset);
        if (this.data.isHost) {
            // Host: one wrapped message box 67% of the banner width and 62% of its height,
            // starting 144 scaled units from the left and 26% up the banner.
            this.messageLabel.setWidth(this.titleLabel.getWidth() * 0.67f);
            this.messageLabel.setHeight(this.titleLabel.getHeight() * 0.62f);
            this.messageLabel.setX(scaleX * 144.0f);
            this.messageLabel.setY(this.titleLabel.getY() + this.titleLabel.getHeight() * 0.26f);
        } else {
            // Non-host: the name fills a band from 57% to 82% of the banner height, and the
            // message gets an equal box directly beneath it.
            this.avatarLeft.setWidth(this.titleLabel.getWidth() * 0.68f);
            this.avatarLeft.setHeight(this.titleLabel.getHeight() * 0.25f);
            this.avatarLeft.setX(scaleX * 140.0f);
            this.avatarLeft.setY(this.titleLabel.getY() + this.titleLabel.getHeight() * 0.57f);

            this.messageLabel.setWidth(this.avatarLeft.getWidth());
            this.messageLabel.setHeight(this.avatarLeft.getHeight());
            this.messageLabel.setX(this.avatarLeft.getX());
            this.messageLabel.setY(this.titleLabel.getY() + this.titleLabel.getHeight() * 0.57f - this.messageLabel.getHeight());
        }

        float buttonWidth = width * 0.42f;
        float buttonHeight = 80.0f * scaleY;
        float buttonY = 40.0f * scaleY + topOffset;
        this.acceptButton.setSize(buttonWidth, buttonHeight);
        this.rejectButton.setSize(buttonWidth, buttonHeight);
        this.acceptButton.setPosition(0.5f * width - buttonWidth, buttonY);
        this.rejectButton.setPosition(0.5f * width, buttonY);
        // The stakes icon takes the accept button's width and sits 10 scaled units above it.
        if (this.stakesIcon != null) {
            this.stakesIcon.setWidth(this.acceptButton.getWidth());
            this.stakesIcon.setHeight(UiHelper.scaleWidth(this.stakesIcon, this.stakesIcon.getWidth()));
            this.stakesIcon.setX(this.acceptButton.getX());
            this.stakesIcon.setY(this.acceptButton.getY() + this.acceptButton.getHeight() + 10.0f * scaleY);
        }
        this.stakesTitle.setWidth(this.rejectButton.getWidth());
        this.stakesValue.setWidth(this.rejectButton.getWidth());
        this.stakesTitle.setHeight(50.0f * scaleY);
        this.stakesValue.setHeight(50.0f * scaleY);
        this.stakesTitle.setX(this.rejectButton.getX());
        this.stakesValue.setX(this.rejectButton.getX());
        // The stakes value sits rowGap above the reject button and the title directly above the
        // value, both 50 scaled units high.
        this.stakesValue.setY(this.rejectButton.getY() + this.rejectButton.getHeight() + rowGap);
        this.stakesTitle.setY(this.stakesValue.getY() + this.stakesValue.getHeight());
        UiHelper.fitActor(this.stakesValue);
        // With only one button shown, center it
        if (this.data.hasOpponent) {
            this.rejectButton.setPosition(0.5f * width - 0.5f * buttonWidth, this.rejectButton.getY());
        }
    }

    public void onHide() {
    }

    public void onShow() {
    }

    /**
     * Plain record read by the constructor; stakes picks the icon by ordinal, stakesType 1 or 2
     * the stakes title, and hasOpponent hides accept and switches the texts. hasOpponent,
     * opponentName and stakesType are read again on each updateLabels call.
     */
    public static final class ChallengeData {
        public long challengeId;
        public boolean isHost;
        public String opponentName;
        public int avatarIndex;
        public Region stakes;
        public String stakesAmount;
        public int stakesType;
        public boolean hasOpponent;
    }

}
