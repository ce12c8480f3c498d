/*
 * Builds the daily bonus dialog, a fixed-size panel whose overlay is a DailyBonusLayout. The
 * layout shows a tier-specific days strip, a row of day labels with coin icons and reward amounts,
 * a green collect button and, for some tiers, a video multiply button. The constructor registers
 * two listeners on AppState.dispatcher: one as a language listener and one on its rewarded-video
 * playability list. onDispose removes both, so each opened popup must be disposed or the listeners
 * stay registered. Layout runs from the outside in: the panel sizes the overlay from its own size,
 * then the overlay places its children by scaling design coordinates to that size.
 */
package app.ui;

import app.jalnerex.SessionScene;
import app.events.AppEventBus;
import game.service.ProtocolNames;
import app.model.AppLogger;
import util.IntArrays;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import gamemessages.AwardsMessage;
import java.util.List;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class DailyBonusPopup extends ScoreSheetPanel {
    /**
     * Raw tier value, read only through IntArrays.ordinal; it picks the strip image and the
     * multiplier tier.
     */
    public final int rewardTier;
    public final DailyBonusLayout content;
    /**
     * Its values list supplies per-day rewards by index and may be null or shorter than the day
     * count, in which case built-in amounts are shown.
     */
    public final AwardsMessage bonusData;
    /**
     * Kept in a field so that onDispose can remove the same instance the constructor registered.
     */
    public ScreenRefreshListener header;
    public ScreenDisposeListener footer;
    public boolean active;

    /**
     * The overlay is created and installed first, with the base panel's bonus, primary, secondary
     * and icon areas hidden, so that only the overlay shows when pack lays out at the end.
     */
    public DailyBonusPopup(int tier, AwardsMessage data) {
        super(1, 1);
        this.rewardTier = tier;
        this.bonusData = data;
        this.content = new DailyBonusLayout();
        setOverlay(content);
        setBonusShown(false);
        setPrimaryShown(false);
        setSecondaryShown(false);
        setIconShown(false);
        // These margins are subtracted from the panel size in layout to size the overlay.
        setMargins(25f, 40f, 25f, 40f);
        // Both listeners receive this popup as a SessionScene.
        header = new ScreenRefreshListener((SessionScene) DailyBonusPopup.this);
        footer = new ScreenDisposeListener((SessionScene) DailyBonusPopup.this);
        AppState.dispatcher.addLanguageListener(header);
        // Paired with removeUnique on the same list in onDispose.
        AppEventBus.addUnique(footer, AppState.dispatcher.adMobRewardedVideoPlayableListeners);
        // pack sizes the panel to its fixed 572.85 by 460 preferred size and lays it out, which
        // also sizes the overlay.
        pack();
    }

    @Override
    public final boolean isTopLevel() {
        return false;
    }

    @Override
    public final void onDispose() {
        AppState.dispatcher.removeLanguageListener(header);
        AppEventBus.removeUnique(footer, AppState.dispatcher.adMobRewardedVideoPlayableListeners);
        header = null;
        footer = null;
    }

    /**
     * Fixed design width; layout divides the actual width by it, so at exactly 572.85 the ratio is
     * 1.
     */
    @Override
    public final float getPrefWidth() {
        return 572.85f;
    }

    @Override
    public final float getPrefHeight() {
        return 460f;
    }

    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");
        // layout skips the overlay while content is still unassigned.
        if (content != null) {
            float ratio = getWidth() / getPrefWidth();
            float scaleFactor = getHeight() / getPrefHeight();
            content.setWidth(getWidth() - marginLeft - marginRight - ratio * 10f);
            content.setHeight(getHeight() - marginTop - marginBottom - scaleFactor * 10f);
        }
    }

    /**
     * Overlay that owns every daily bonus child and places them on a 603-unit-wide design grid,
     * scaled by the ratio of actual to preferred size.
     */
    public final class DailyBonusLayout extends WidgetGroup {
        public final DailyBonusPopup popup = DailyBonusPopup.this;
        public Image rootBox;
        public Label bonusTitle;
        public Label messageLabel;
        /**
         * The video multiply button. It and multiplyIcon, multiplyLabel, multiplyHint and
         * watchVideoLabel stay null unless the group is created in the constructor. Every use
         * checks collectButton or multiplyLabel for null first.
         */
        public TextButton collectButton;
        public Image multiplyIcon;
        public Label multiplyLabel;
        public Label multiplyHint;
        public Label watchVideoLabel;
        public TextButton claimButton;
        /**
         * dayLabels, rewardLabels and dayIcons all have IntArrays.values(5).length entries and are
         * indexed by day in parallel.
         */
        public Label[] dayLabels;
        public Label[] rewardLabels;
        public Image[] dayIcons;

        /**
         * Children are added in drawing order, so the strip image is added first and draws beneath
         * the labels and icons. Texts are then filled, the layout is packed, and the multiply
         * group is shown or hidden.
         */
        public DailyBonusLayout() {
            // Maps the tier ordinal onto one of five strip images; any ordinal outside 0 to 4
            // shows the first one. For example, ordinal 3 selects Assets.dailyBonusDays[3].
            int imageIndex = switch (IntArrays.ordinal(rewardTier)) {
                case 0 -> 0;
                case 1 -> 1;
                case 2 -> 2;
                case 3 -> 3;
                case 4 -> 4;
                default -> 0;
            };
            TextureRegionDrawable boxBackground = new TextureRegionDrawable(Assets.dailyBonusDays[imageIndex]);
            rootBox = new Image(boxBackground);
            // Decorative children are made untouchable so that touches reach the buttons.
            rootBox.setTouchable(Touchable.disabled);
            addActor(rootBox);

            Label.LabelStyle titleStyle = new Label.LabelStyle();
            titleStyle.font = Assets.font38;
            titleStyle.fontColor = Color.WHITE;
            bonusTitle = new Label("", titleStyle);
            // Alignment 1 is Align.center.
            bonusTitle.setAlignment(1);
            bonusTitle.setTouchable(Touchable.disabled);
            bonusTitle.setWrap(true);
            bonusTitle.setFontScale(1.1f, 1.1f);
            addActor(bonusTitle);

            Label.LabelStyle messageStyle = new Label.LabelStyle();
            messageStyle.font = Assets.font24;
            messageStyle.fontColor = Color.WHITE;
            messageLabel = new Label("", messageStyle);
            messageLabel.setAlignment(1);
            messageLabel.setTouchable(Touchable.disabled);
            messageLabel.setWrap(true);
            addActor(messageLabel);

            // The ordinal of getMultiplierTier's result decides both the value passed to the click
            // listener and whether the group is built. An ordinal of 1 passes 2; any other ordinal
            // passes 4.
            int multiplierIndex = IntArrays.ordinal(getMultiplierTier());
            int multiplyValue = switch (multiplierIndex) {
                case 1 -> 2;
                default -> 4;
            };

            // The multiply button only exists for the 2x and 3x tiers
            if (multiplierIndex == 1 || multiplierIndex == 2) {
                // When AppState.getPlatformHelper() is null, none of the multiply widgets are
                // created.
                boolean platformAvailable = AppState.getPlatformHelper() != null;
                if (platformAvailable) {
                    // Nine-patch insets are left 20, right 27, top 22 and bottom 26, the same as
                    // the green claim button below, so both buttons stretch alike.
                    NinePatch multiplyBorder = new NinePatch(Assets.popupOrangeButton, 20, 27, 22, 26);
                    NinePatchDrawable multiplyDrawable = new NinePatchDrawable(multiplyBorder);
                    collectButton = new TextButton("",
                        createButtonStyle(multiplyDrawable));
                    // The listener gets this layout and the multiply value chosen above.
                    collectButton.addListener(new DoubleBonusClickListener(this, multiplyValue));
                    multiplyIcon = new Image(new TextureRegionDrawable(Assets.videoIcon));
                    multiplyIcon.setTouchable(Touchable.disabled);
                    // Tilted 15 degrees clockwise.
                    multiplyIcon.setRotation(-15f);
                    Label.LabelStyle multiplyStyle = new Label.LabelStyle();
                    multiplyStyle.font = Assets.font24;
                    multiplyStyle.fontColor = Color.WHITE;
                    multiplyLabel = new Label("", multiplyStyle);
                    multiplyLabel.setAlignment(1);
                    multiplyLabel.setTouchable(Touchable.disabled);
                    multiplyHint = new Label("", multiplyStyle);
                    multiplyHint.setAlignment(1);
                    multiplyHint.setTouchable(Touchable.disabled);
                    Label.LabelStyle hintStyle = new Label.LabelStyle();
                    hintStyle.font = Assets.font18;
                    hintStyle.fontColor = Color.WHITE;
                    watchVideoLabel = new Label("", hintStyle);
                    watchVideoLabel.setAlignment(1);
                    watchVideoLabel.setTouchable(Touchable.disabled);
                    // The hint line is drawn in the 18-point font at 75 percent scale.
                    watchVideoLabel.setFontScale(0.75f, 0.75f);
                    // The icon and labels are added after the button so that they draw on top of
                    // it.
                    addActor(collectButton);
                    addActor(multiplyIcon);
                    addActor(multiplyLabel);
                    addActor(multiplyHint);
                    addActor(watchVideoLabel);
                }
            }

            NinePatch claimBorder = new NinePatch(Assets.popupGreenButton, 20, 27, 22, 26);
            NinePatchDrawable claimDrawable = new NinePatchDrawable(claimBorder);
            claimButton = new TextButton("",
                createButtonStyle(claimDrawable));
            // The claim button always exists; unlike the multiply group, it is never null.
            claimButton.addListener(new DismissClickListener(this));
            addActor(claimButton);

            Label.LabelStyle dayStyle = new Label.LabelStyle();
            dayStyle.font = Assets.font24;
            dayStyle.fontColor = Color.WHITE;
            dayLabels = new Label[IntArrays.values(5).length];
            for (int i = 0; i < dayLabels.length; i++) {
                dayLabels[i] = new Label("", dayStyle);
                dayLabels[i].setFontScale(0.9f, 0.9f);
                dayLabels[i].setAlignment(1);
                dayLabels[i].setTouchable(Touchable.disabled);
                addActor(dayLabels[i]);
            }

            Label.LabelStyle valueStyle = new Label.LabelStyle();
            valueStyle.font = Assets.font32;
            valueStyle.fontColor = Color.WHITE;
            rewardLabels = new Label[IntArrays.values(5).length];
            for (int i = 0; i < rewardLabels.length; i++) {
                rewardLabels[i] = new Label("", valueStyle);
                rewardLabels[i].setAlignment(1);
                rewardLabels[i].setTouchable(Touchable.disabled);
                addActor(rewardLabels[i]);
            }

            // Every coin icon shares one drawable.
            TextureRegionDrawable centerDrawable = new TextureRegionDrawable(Assets.ioCoins);
            dayIcons = new Image[IntArrays.values(5).length];
            for (int i = 0; i < dayIcons.length; i++) {
                dayIcons[i] = new Image(centerDrawable);
                dayIcons[i].setTouchable(Touchable.disabled);
                // Icons get 1.2 times their natural size here; layout only moves them.
                dayIcons[i].setWidth(dayIcons[i].getPrefWidth() * 1.2f);
                dayIcons[i].setHeight(dayIcons[i].getPrefHeight() * 1.2f);
                addActor(dayIcons[i]);
            }

            // Texts must be set before pack, because getPrefHeight sums the preferred heights of
            // wrapped labels, which depend on their text.
            updateTexts();
            pack();
            // Runs last because it may hide the multiply group and call layout, which needs the
            // size pack has just set. New actors are visible, so layout only runs again here when
            // the launcher is not ready.
            syncCollectEnabled();
        }

        /**
         * Builds a style from one nine-patch. up uses it as is, while down, over and disabled use
         * tinted copies, and disabled text is gray. The claim and multiply buttons both use it.
         */
        public static TextButton.TextButtonStyle createButtonStyle(NinePatchDrawable base) {
            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
            style.font = Assets.font32;
            style.fontColor = Color.WHITE;
            style.disabledFontColor = Color.GRAY;
            style.up = base;
            style.down = base.tint(UiHelper.colorMid);
            style.over = base.tint(UiHelper.colorLight);
            style.disabled = base.tint(UiHelper.colorDark);
            UiHelper.setLabelStyleSize(style, 4f, 3f);
            return style;
        }

        @Override
        public final float getPrefWidth() {
            return 603f;
        }

        @Override
        public final float getPrefHeight() {
            float height = bonusTitle.getPrefHeight();
            height += rootBox.getPrefHeight();
            height += dayLabels[0].getPrefHeight();
            height += claimButton.getPrefHeight() * 2f;
            height += messageLabel.getPrefHeight();
            return height;
        }

        @Override
        public final void layout() {
            AppLogger.verbose("Layout");
            float pad = getWidth() / getPrefWidth();
            float sh = getHeight() / getPrefHeight();
            bonusTitle.setWidth(getWidth() - pad * 60f * 2f);
            bonusTitle.setHeight(sh * 90f);
            ProtocolNames.setOffset(bonusTitle.getWidth(), 0.5f, getWidth() * 0.5f, bonusTitle);
            // In scene2d y grows upward, so this puts the title's top edge at the layout's top.
            bonusTitle.setY(getHeight() - sh * 0f - bonusTitle.getHeight());
            rootBox.setWidth(getWidth() - pad * 0f - pad * 0f);
            // The strip height keeps the image's aspect ratio at full layout width. For example, a
            // 600 by 200 image stretched to 1206 wide becomes 402 high.
            rootBox.setHeight(rootBox.getPrefHeight() * rootBox.getWidth() / rootBox.getPrefWidth());
            ProtocolNames.setOffset(rootBox.getWidth(), 0.5f, getWidth() * 0.5f, rootBox);
            rootBox.setY(bonusTitle.getY() - rootBox.getHeight() - sh * 25f);
            messageLabel.setWidth(getWidth() - pad * 0f - pad * 0f);
            messageLabel.setHeight(sh * 26f);
            messageLabel.setX(pad * 0f);
            messageLabel.setY(sh * 0f);
            // Day slots are 118 design units apart, and day label i starts at 65 + 118·i. For
            // example, i = 2 starts at 301 when pad is 1.
            float dayIconStep = pad * 118f;
            float centerY = rootBox.getY();
            for (int i = 0; i < dayLabels.length; i++) {
                float centerX = pad * 65f + i * dayIconStep;
                dayLabels[i].setPosition(centerX, centerY);
            }
            float valueWidth = pad * 46f;
            float valueHeight = sh * 20f;
            // Reward labels sit 76 units above the strip bottom, each 46 wide and starting at 46 +
            // 118·i. The second is nudged a further 4 units right, and the fourth is passed
            // through setOffset.
            centerY = sh * 76f + rootBox.getY();
            for (int i = 0; i < rewardLabels.length; i++) {
                rewardLabels[i].setY(centerY);
                rewardLabels[i].setX(i * dayIconStep + valueWidth);
                rewardLabels[i].setSize(valueWidth, valueHeight);
                if (i == 1) {
                    rewardLabels[i].setX(rewardLabels[i].getX() + pad * 4f);
                } else if (i == 3) {
                    ProtocolNames.setOffset(pad, 2f, rewardLabels[i].getX(), rewardLabels[i]);
                }
            }
            UiHelper.fitActors(rewardLabels, valueWidth, 1f);
            centerY = rootBox.getY() + 32f;
            for (int i = 0; i < dayIcons.length; i++) {
                float iconX = pad * 50f + i * dayIconStep;
                dayIcons[i].setPosition(iconX, centerY);
            }
            // Buttons are 228 by 114 design units and sit 10 units above the top of the message
            // label.
            float buttonHeight = sh * 114f;
            float buttonWidth = pad * 228f;
            claimButton.setWidth(buttonWidth);
            claimButton.setHeight(buttonHeight);
            claimButton.setY(sh * 10f + (messageLabel.getY() + messageLabel.getHeight()));
            float buttonGap = pad * 2f;
            // With the multiply button shown, the two buttons sit 2 units on either side of the
            // centre line, claim on the left. For example, at width 603 and pad 1, claim starts at
            // 71.5 and multiply at 303.5.
            if (collectButton != null && collectButton.isVisible()) {
                claimButton.setX(getWidth() * 0.5f - claimButton.getWidth() - buttonGap);
                collectButton.setWidth(buttonWidth);
                collectButton.setHeight(buttonHeight);
                collectButton.setX(getWidth() * 0.5f + buttonGap);
                collectButton.setY(claimButton.getY());
                // The video icon is half the button height, its width follows its aspect ratio,
                // and it is raised to 70 percent of the leftover height.
                multiplyIcon.setHeight(collectButton.getHeight() * 0.5f);
                multiplyIcon.setWidth(multiplyIcon.getPrefWidth() * multiplyIcon.getHeight() / multiplyIcon.getPrefHeight());
                ProtocolNames.setOffset(multiplyIcon.getWidth(), 1.64f, collectButton.getX() + collectButton.getWidth(), multiplyIcon);
                multiplyIcon.setY(collectButton.getY() + (collectButton.getHeight() - multiplyIcon.getHeight()) * 0.7f);
                // The three multiply labels share a column half the button width, starting 10
                // percent in. The first sits at 60 percent of the button height, and the others
                // stack downward with gaps of 2 and 4 units.
                multiplyLabel.setWidth(collectButton.getWidth() * 0.5f);
                multiplyHint.setWidth(multiplyLabel.getWidth());
                watchVideoLabel.setWidth(multiplyLabel.getWidth());
                multiplyLabel.setHeight(collectButton.getHeight() * 0.2f);
                multiplyHint.setHeight(multiplyLabel.getHeight());
                watchVideoLabel.setHeight(multiplyLabel.getHeight() * 0.5f);
                multiplyLabel.setX(collectButton.getX() + collectButton.getWidth() * 0.1f);
                multiplyHint.setX(multiplyLabel.getX());
                watchVideoLabel.setX(multiplyLabel.getX());
                multiplyLabel.setY(collectButton.getY() + collectButton.getHeight() * 0.6f);
                multiplyHint.setY(multiplyLabel.getY() - multiplyHint.getHeight() - sh * 2f);
                watchVideoLabel.setY(multiplyHint.getY() - watchVideoLabel.getHeight() - sh * 4f);
            } else {
                ProtocolNames.setOffset(claimButton.getWidth(), 0.5f, getWidth() * 0.5f, claimButton);
            }
        }

        /**
         * Ordinals 0 to 3 give 2, ordinal 4 gives 3, and anything else gives 1. Callers use
         * IntArrays.ordinal of the result, not the raw value.
         */
        public final int getMultiplierTier() {
            return switch (IntArrays.ordinal(rewardTier)) {
                case 0, 1, 2, 3 -> 2;
                case 4 -> 3;
                default -> 1;
            };
        }

        /**
         * Only sets text on existing children, so it can be rerun without rebuilding the layout.
         */
        public final void updateTexts() {
            bonusTitle.setText(AppState.localize("DAILY_BONUS"));
            messageLabel.setText(AppState.localize("DAILY_BONUS_MESSAGE"));
            for (int i = dayLabels.length - 1; i >= 0; i--) {
                // Each day reads the localized DAY word plus a 1-based number.
                dayLabels[i].setText(AppState.localize("DAY") + " " + (i + 1));
                // tierIndex is this day's position in bonusData.values.
                int tierIndex = switch (IntArrays.ordinal(IntArrays.values(5)[i])) {
                    case 0 -> 0;
                    case 1 -> 1;
                    case 2 -> 2;
                    case 3 -> 3;
                    case 4 -> 4;
                    default -> -1;
                };
                // Built-in reward used when the message has no value for this day
                int fallback = switch (IntArrays.ordinal(IntArrays.values(5)[i])) {
                    case 0 -> 100;
                    case 1 -> 150;
                    case 2 -> 200;
                    case 3 -> 300;
                    case 4 -> 500;
                    default -> 0;
                };
                // The message value wins only when the list exists and is long enough. For
                // example, for a day with ordinal 2, values [100, 150, 250] show 250, while a null
                // list or one with only two entries shows the built-in 200.
                int rewardValue = fallback;
                List<Integer> values = bonusData.values;
                if (values != null && tierIndex < values.size()) {
                    rewardValue = values.get(tierIndex);
                }
                rewardLabels[i].setText(UiHelper.formatCount(1, rewardValue));
            }

            // multiplyLabel is non-null exactly when the whole multiply group was built, so this
            // guard also covers multiplyHint and watchVideoLabel.
            if (multiplyLabel != null) {
                int tierIndex = IntArrays.ordinal(getMultiplierTier());

                // There is no default branch: for any other ordinal the multiply label keeps its
                // current text.
                switch (tierIndex) {
                    case 1:
                        multiplyLabel.setText(AppState.localize("MULTIPLY_REWARD_2X").toUpperCase());
                        break;
                    case 2:
                        multiplyLabel.setText(AppState.localize("MULTIPLY_REWARD_3X").toUpperCase());
                        break;
                    case 0:
                        multiplyLabel.setText("");
                        break;
                }

                multiplyHint.setText(AppState.localize("MULTIPLY_REWARD_REWARD").toUpperCase());
                watchVideoLabel.setText(AppState.localize("MULTIPLY_REWARD_WATCH_VIDEO").toUpperCase());
            }
            claimButton.setText(AppState.localize("DAILY_BONUS_COLLECT").toUpperCase());
        }

        /**
         * Shows the multiply group only while AppState.isLauncherReady() is true. layout runs
         * again only when visibility actually changes, because layout switches between the
         * side-by-side and the centred claim button arrangement.
         */
        public final void syncCollectEnabled() {
            if (collectButton != null) {
                boolean enabled = AppState.isLauncherReady();
                if (collectButton.isVisible() != enabled) {
                    collectButton.setVisible(enabled);
                    multiplyIcon.setVisible(enabled);
                    multiplyLabel.setVisible(enabled);
                    multiplyHint.setVisible(enabled);
                    watchVideoLabel.setVisible(enabled);
                    layout();
                }
            }
        }
    }
}
