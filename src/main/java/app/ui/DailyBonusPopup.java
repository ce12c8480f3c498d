package app.ui;

import app.events.AppEventBus;
import app.layout.ActorPlacement;
import app.layout.LabelPlacement;
import app.model.AppLogger;
import app.util.IntArrays;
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

/**
 * Popup for the daily bonus: a strip of days with their rewards, a claim button and, only when a
 * platform helper exists, a second multiply button with its icon and labels.
 */
public class DailyBonusPopup extends ScoreSheetPanel {
    public final int rewardTier;
    public final DailyBonusLayout content;
    public final AwardsMessage bonusData;
    public ScreenRefreshListener header;
    public ScreenDisposeListener footer;
    public boolean active;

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
        setMargins(25f, 40f, 25f, 40f);
        // onDispose undoes both registrations below. Keep the two methods in step when adding or
        // removing a listener.
        header = new ScreenRefreshListener(DailyBonusPopup.this);
        footer = new ScreenDisposeListener(DailyBonusPopup.this);
        AppState.eventBus.addScreenRefreshListener(header);
        AppEventBus.addListener(footer, AppState.eventBus.disposeListeners);
        a0();
    }

    @Override
    public final boolean isTopLevel() {
        return false;
    }

    @Override
    public final void onDispose() {
        AppState.eventBus.removeScreenRefreshListener(header);
        AppEventBus.removeListener(footer, AppState.eventBus.disposeListeners);
        header = null;
        footer = null;
    }

    @Override
    public final float f() {
        return 572.85f;
    }

    @Override
    public final float c() {
        return 460f;
    }

    @Override
    public final void Z() {
        super.Z();
        AppLogger.verbose("Layout");
        // content is assigned only after super(1, 1) returns, so this guard covers any call to Z
        // made before that assignment.
        if (content != null) {
            // When k equals f() (572.85) the ratio is 1 and 10 units are taken off. At k = 1145.7
            // the ratio is 2 and 20 are taken off.
            float ratio = k / f();
            float scaleFactor = l_3 / c();
            content.G(k - marginLeft - marginRight - ratio * 10f);
            content.A(l_3 - marginTop - marginBottom - scaleFactor * 10f);
        }
    }

    public final class DailyBonusLayout extends WidgetGroup {
        public Image rootBox;
        public Label bonusTitle;
        public Label messageLabel;
        public TextButton collectButton;
        public Image multiplyIcon;
        public Label multiplyLabel;
        public Label multiplyHint;
        public Label watchVideoLabel;
        public TextButton claimButton;
        public Label[] dayLabels;
        public Label[] rewardLabels;
        public Image[] dayIcons;

        public DailyBonusLayout() {
            // Tier indices 0–4 map to themselves and anything else falls back to image 0.
            // bonusBoxRegions needs at least five entries.
            int imageIndex = switch (IntArrays.tierIndex(rewardTier)) {
                case 0 -> 0;
                case 1 -> 1;
                case 2 -> 2;
                case 3 -> 3;
                case 4 -> 4;
                default -> 0;
            };
            TextureRegionDrawable boxBackground = new TextureRegionDrawable(Assets.bonusBoxRegions[imageIndex]);
            rootBox = new Image(boxBackground);
            rootBox.f = 2;
            N(rootBox);

            Label.LabelStyle titleStyle = new Label.LabelStyle();
            titleStyle.a = Assets.titleFont;
            titleStyle.b = Color.WHITE;
            bonusTitle = new Label("", titleStyle);
            bonusTitle.Q(1);
            bonusTitle.f = 2;
            bonusTitle.U(true);
            bonusTitle.R(1.1f, 1.1f);
            N(bonusTitle);

            Label.LabelStyle messageStyle = new Label.LabelStyle();
            messageStyle.a = Assets.textFont;
            messageStyle.b = Color.WHITE;
            messageLabel = new Label("", messageStyle);
            messageLabel.Q(1);
            messageLabel.f = 2;
            messageLabel.U(true);
            N(messageLabel);

            // Index 1 gives a value of 2. Every other index, 2 included, gives 4.
            int multiplierIndex = IntArrays.tierIndex(getMultiplierTier());
            int multiplyValue = switch (multiplierIndex) {
                case 1 -> 2;
                default -> 4;
            };

            // The multiply button only exists for the 2x and 3x tiers
            if (multiplierIndex == 1 || multiplierIndex == 2) {
                // Without a platform helper, collectButton and the four multiply actors stay null.
                // Z, updateTexts and syncCollectEnabled all check collectButton or multiplyLabel
                // before using them.
                boolean platformAvailable = AppState.getPlatformHelper() != null;
                if (platformAvailable) {
                    NinePatch multiplyBorder = new NinePatch(Assets.multiplyButtonRegion, 20, 27, 22, 26);
                    NinePatchDrawable multiplyDrawable = new NinePatchDrawable(multiplyBorder);
                    collectButton = new TextButton("",
                        createButtonStyle(multiplyDrawable));
                    collectButton.k(new DoubleBonusClickListener(this, multiplyValue));
                    multiplyIcon = new Image(new TextureRegionDrawable(Assets.multiplyBadgeRegion));
                    multiplyIcon.f = 2;
                    multiplyIcon.C(-15f);
                    Label.LabelStyle multiplyStyle = new Label.LabelStyle();
                    multiplyStyle.a = Assets.textFont;
                    multiplyStyle.b = Color.WHITE;
                    multiplyLabel = new Label("", multiplyStyle);
                    multiplyLabel.Q(1);
                    multiplyLabel.f = 2;
                    multiplyHint = new Label("", multiplyStyle);
                    multiplyHint.Q(1);
                    multiplyHint.f = 2;
                    Label.LabelStyle hintStyle = new Label.LabelStyle();
                    hintStyle.a = Assets.smallFont;
                    hintStyle.b = Color.WHITE;
                    watchVideoLabel = new Label("", hintStyle);
                    watchVideoLabel.Q(1);
                    watchVideoLabel.f = 2;
                    watchVideoLabel.R(0.75f, 0.75f);
                    N(collectButton);
                    N(multiplyIcon);
                    N(multiplyLabel);
                    N(multiplyHint);
                    N(watchVideoLabel);
                }
            }

            NinePatch claimBorder = new NinePatch(Assets.claimButtonRegion, 20, 27, 22, 26);
            NinePatchDrawable claimDrawable = new NinePatchDrawable(claimBorder);
            claimButton = new TextButton("",
                createButtonStyle(claimDrawable));
            claimButton.k(new DismissClickListener(this));
            N(claimButton);

            Label.LabelStyle dayStyle = new Label.LabelStyle();
            dayStyle.a = Assets.textFont;
            dayStyle.b = Color.WHITE;
            // All three per-day arrays take their length from dayTiers(5), so index i refers to
            // the same day in each. c() reads dayLabels[0], so at least one day is required.
            dayLabels = new Label[IntArrays.dayTiers(5).length];
            for (int i = 0; i < dayLabels.length; i++) {
                dayLabels[i] = new Label("", dayStyle);
                dayLabels[i].R(0.9f, 0.9f);
                dayLabels[i].Q(1);
                dayLabels[i].f = 2;
                N(dayLabels[i]);
            }

            Label.LabelStyle valueStyle = new Label.LabelStyle();
            valueStyle.a = Assets.buttonFont;
            valueStyle.b = Color.WHITE;
            rewardLabels = new Label[IntArrays.dayTiers(5).length];
            for (int i = 0; i < rewardLabels.length; i++) {
                rewardLabels[i] = new Label("", valueStyle);
                rewardLabels[i].Q(1);
                rewardLabels[i].f = 2;
                N(rewardLabels[i]);
            }

            TextureRegionDrawable centerDrawable = new TextureRegionDrawable(Assets.dayIconRegion);
            dayIcons = new Image[IntArrays.dayTiers(5).length];
            for (int i = 0; i < dayIcons.length; i++) {
                dayIcons[i] = new Image(centerDrawable);
                dayIcons[i].f = 2;
                dayIcons[i].G(dayIcons[i].f() * 1.2f);
                dayIcons[i].A(dayIcons[i].c() * 1.2f);
                N(dayIcons[i]);
            }

            // This must run after every actor exists. syncCollectEnabled goes last because it
            // reads the multiply actors and may call Z.
            updateTexts();
            a0();
            syncCollectEnabled();
        }

        /**
         * Shared by both buttons. The pressed and hover variants are the base drawable tinted with
         * the three UiHelper colours.
         */
        public static TextButton.TextButtonStyle createButtonStyle(NinePatchDrawable base) {
            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
            style.l = Assets.buttonFont;
            style.m = Color.WHITE;
            style.p = Color.f;
            style.a = base;
            style.b = base.k(UiHelper.colorMid);
            style.c = base.k(UiHelper.colorLight);
            style.d = base.k(UiHelper.colorDark);
            UiHelper.setLabelStyleSize(style, 4f, 3f);
            return style;
        }

        @Override
        public final float f() {
            return 603f;
        }

        @Override
        public final float c() {
            // The claim button is counted twice, which leaves room for its row plus the space
            // around it.
            float height = bonusTitle.c();
            height += rootBox.c();
            height += dayLabels[0].c();
            height += claimButton.c() * 2f;
            height += messageLabel.c();
            return height;
        }

        @Override
        public final void Z() {
            AppLogger.verbose("Layout");
            // pad and sh scale the design numbers: at k = 603, pad is 1. Both divisors must be
            // non-zero.
            float pad = k / f();
            float sh = l_3 / c();
            bonusTitle.G(k - pad * 60f * 2f);
            bonusTitle.A(sh * 90f);
            LabelPlacement.alignX(bonusTitle.k, 0.5f, k * 0.5f, bonusTitle);
            bonusTitle.I(l_3 - sh * 0f - bonusTitle.l_3);
            rootBox.G(k - pad * 0f - pad * 0f);
            // Keeps the ratio of rootBox.c() to rootBox.f() as the width changes.
            rootBox.A(rootBox.c() * rootBox.k / rootBox.f());
            ActorPlacement.alignImageX(rootBox.k, 0.5f, k * 0.5f, rootBox);
            rootBox.I(bonusTitle.j - rootBox.l_3 - sh * 25f);
            messageLabel.G(k - pad * 0f - pad * 0f);
            messageLabel.A(sh * 26f);
            messageLabel.H(pad * 0f);
            messageLabel.I(sh * 0f);
            // With pad = 1, day 0 sits at x = 65 and day 4 at 65 + 4 × 118 = 537.
            float dayIconStep = pad * 118f;
            float centerY = rootBox.j;
            for (int i = 0; i < dayLabels.length; i++) {
                float centerX = pad * 65f + i * dayIconStep;
                dayLabels[i].B(centerX, centerY);
            }
            float valueWidth = pad * 46f;
            float valueHeight = sh * 20f;
            centerY = sh * 76f + rootBox.j;
            for (int i = 0; i < rewardLabels.length; i++) {
                rewardLabels[i].I(centerY);
                // With pad = 1, reward 2 starts at 2 × 118 + 46 = 282.
                rewardLabels[i].H(i * dayIconStep + valueWidth);
                rewardLabels[i].E(valueWidth, valueHeight);
                // Days 1 and 3 get their own horizontal adjustment after the common placement.
                if (i == 1) {
                    rewardLabels[i].H(rewardLabels[i].i_2 + pad * 4f);
                } else if (i == 3) {
                    LabelPlacement.alignX(pad, 2f, rewardLabels[i].i_2, rewardLabels[i]);
                }
            }
            UiHelper.fitActors(rewardLabels, valueWidth, 1f);
            // The 32 here is a fixed offset and is not multiplied by sh.
            centerY = rootBox.j + 32f;
            for (int i = 0; i < dayIcons.length; i++) {
                float iconX = pad * 50f + i * dayIconStep;
                dayIcons[i].B(iconX, centerY);
            }
            float buttonHeight = sh * 114f;
            float buttonWidth = pad * 228f;
            claimButton.G(buttonWidth);
            claimButton.A(buttonHeight);
            // The claim button sits 10 × sh above the top edge of messageLabel.
            claimButton.I(sh * 10f + (messageLabel.j + messageLabel.l_3));
            float buttonGap = pad * 2f;
            // The side-by-side layout applies only when collectButton exists and its g flag, set
            // in syncCollectEnabled, is true. Otherwise the claim button is placed alone at k ×
            // 0.5.
            if (collectButton != null && collectButton.g) {
                // The claim button ends buttonGap left of the middle and the collect button starts
                // buttonGap right of it, leaving 4 × pad between them.
                claimButton.H(k * 0.5f - claimButton.k - buttonGap);
                collectButton.G(buttonWidth);
                collectButton.A(buttonHeight);
                collectButton.H(k * 0.5f + buttonGap);
                collectButton.I(claimButton.j);
                // The icon is half the button height, and its width keeps the icon's f() to c()
                // ratio.
                multiplyIcon.A(collectButton.l_3 * 0.5f);
                multiplyIcon.G(multiplyIcon.f() * multiplyIcon.l_3 / multiplyIcon.c());
                ActorPlacement.alignImageX(multiplyIcon.k, 1.64f, collectButton.i_2 + collectButton.k, multiplyIcon);
                multiplyIcon.I(collectButton.j + (collectButton.l_3 - multiplyIcon.l_3) * 0.7f);
                multiplyLabel.G(collectButton.k * 0.5f);
                multiplyHint.G(multiplyLabel.k);
                watchVideoLabel.G(multiplyLabel.k);
                multiplyLabel.A(collectButton.l_3 * 0.2f);
                multiplyHint.A(multiplyLabel.l_3);
                watchVideoLabel.A(multiplyLabel.l_3 * 0.5f);
                multiplyLabel.H(collectButton.i_2 + collectButton.k * 0.1f);
                multiplyHint.H(multiplyLabel.i_2);
                watchVideoLabel.H(multiplyLabel.i_2);
                // The three labels stack downward from 60% of the button height, with 2 × sh and 4
                // × sh gaps.
                multiplyLabel.I(collectButton.j + collectButton.l_3 * 0.6f);
                multiplyHint.I(multiplyLabel.j - multiplyHint.l_3 - sh * 2f);
                watchVideoLabel.I(multiplyHint.j - watchVideoLabel.l_3 - sh * 4f);
            } else {
                ActorPlacement.alignButtonX(claimButton.k, 0.5f, k * 0.5f, claimButton);
            }
        }

        /**
         * Tier indices 0–3 give 2, index 4 gives 3, and anything else gives 1.
         */
        public final int getMultiplierTier() {
            return switch (IntArrays.tierIndex(rewardTier)) {
                case 0, 1, 2, 3 -> 2;
                case 4 -> 3;
                default -> 1;
            };
        }

        public final void updateTexts() {
            bonusTitle.T(AppState.localize("DAILY_BONUS"));
            messageLabel.T(AppState.localize("DAILY_BONUS_MESSAGE"));
            for (int i = dayLabels.length - 1; i >= 0; i--) {
                dayLabels[i].T(AppState.localize("DAY") + " " + (i + 1));
                // bonusData.values is indexed by this tier index, not by the day position i.
                int tierIndex = switch (IntArrays.tierIndex(IntArrays.dayTiers(5)[i])) {
                    case 0 -> 0;
                    case 1 -> 1;
                    case 2 -> 2;
                    case 3 -> 3;
                    case 4 -> 4;
                    default -> -1;
                };
                // Built-in reward used when the message has no value for this day
                int fallback = switch (IntArrays.tierIndex(IntArrays.dayTiers(5)[i])) {
                    case 0 -> 100;
                    case 1 -> 150;
                    case 2 -> 200;
                    case 3 -> 300;
                    case 4 -> 500;
                    default -> 0;
                };
                int rewardValue = fallback;
                List<Integer> values = bonusData.values;
                // A missing list, or one too short for this tier, keeps the fallback value.
                if (values != null && tierIndex < values.size()) {
                    rewardValue = values.get(tierIndex);
                }
                rewardLabels[i].T(UiHelper.formatCount(1, rewardValue));
            }

            if (multiplyLabel != null) {
                int tierIndex = IntArrays.tierIndex(getMultiplierTier());

                // Indices outside 0–2 leave the label text unchanged.
                switch (tierIndex) {
                    case 1:
                        multiplyLabel.T(AppState.localize("MULTIPLY_REWARD_2X").toUpperCase());
                        break;
                    case 2:
                        multiplyLabel.T(AppState.localize("MULTIPLY_REWARD_3X").toUpperCase());
                        break;
                    case 0:
                        multiplyLabel.T("");
                        break;
                }

                multiplyHint.T(AppState.localize("MULTIPLY_REWARD_REWARD").toUpperCase());
                watchVideoLabel.T(AppState.localize("MULTIPLY_REWARD_WATCH_VIDEO").toUpperCase());
            }
            claimButton.r0(AppState.localize("DAILY_BONUS_COLLECT").toUpperCase());
        }

        /**
         * Only acts when the enabled state changes, so repeated calls do not re-run the layout.
         * The multiply actors are toggled together because they are created together with
         * collectButton.
         */
        public final void syncCollectEnabled() {
            if (collectButton != null) {
                boolean enabled = AppState.isLauncherReady();
                if (collectButton.g != enabled) {
                    collectButton.g = enabled;
                    multiplyIcon.g = enabled;
                    multiplyLabel.g = enabled;
                    multiplyHint.g = enabled;
                    watchVideoLabel.g = enabled;
                    Z();
                }
            }
        }
    }
}
