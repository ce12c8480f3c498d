/*
 * Builds and lays out the main menu: a themed background, a column or grid of mode buttons, a
 * bottom row of three buttons, profile and info buttons next to the top bar, a remove-ads offer in
 * the bottom-left corner, a free-chips offer in the bottom-right corner, and optional store
 * badges. The constructor creates every actor, registers the screen's listeners with
 * AppState.dispatcher and wires click handlers; it casts itself to SettingsScreenTask, so the
 * object must be an instance of that subclass. layout() places everything relative to
 * AppState.mainScreen's header, rebuilding the mode buttons first when the orientation or nearby
 * availability has changed. onCreated sets shown, which gates the free-chips offer; onEnter starts
 * a refresh timer in AppState.actionQueue; onPause cancels it and hides the corner and top-bar
 * buttons.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.util.List;

import ads.DeviceInfoProvider;
import app.model.AppLogger;
import app.model.Timer;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import app.events.AppEventBus;
import inputstate.ClickGuard;
import game.service.ProtocolNames;
import app.game3.GameScreen;
import app.game3.SettingsScreenTask;
import app.ui2.PlayerPanel;
import app.p2p.AdapterRegistry;
import app.ui2.NumberBadge;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Main menu screen: background, menu buttons, corner offers and top bar shortcuts.
 */
public class LobbyScreen2 extends BaseScreen {
    /**
     * Whether the nearby button belongs in the grid; rebuildMenuButtons sets it, and
     * isMenuButtonShown returns it for nearbyButton, so the nearby button can exist without being
     * added or counted.
     */
    public boolean nearbyShown;
    public TextButton trainingButton;
    public TextButton nearbyButton;
    public TextButton betModeButton;
    public TextButton onlineButton;
    public TextButton playAndWaitButton;
    public Label onlineCountLabel;
    public NumberBadge playAndWaitBadge;
    /**
     * Orientation the mode buttons were last built for; rebuildMenuButtons compares against it to
     * skip needless rebuilds. Value 2 selects the createLabel textures, and layout treats 1 as
     * landscape.
     */
    public int orientation;
    public ClickListener trainingListener;
    public ClickListener nearbyListener;
    public ClickListener betModeListener;
    public ClickListener onlineListener;
    public ClickListener playAndWaitListener;
    /**
     * isClickable rejects every mode-button click while this is false.
     */
    public boolean introFinished;
    /**
     * While false, updateInputState disables bet mode, online, play-and-wait, info, promo, profile
     * and stats.
     */
    public boolean flagEnabled;
    /**
     * True from onCreated until onPause; refreshBadge shows the free-chips offer only while it is
     * true.
     */
    public boolean shown;
    /**
     * Timer queued in AppState.actionQueue between onEnter and onPause; onEnter replaces it,
     * onPause removes it and clears the field.
     */
    public Timer refreshTask;
    public Image backgroundImage;
    public ImageButton removeAdsButton;
    public Image removeAdsIcon;
    public Label removeAdsLabel;
    public ImageButton promoBanner;
    public Image freeChipsIcon;
    public Label freeChipsLabel;
    public Label freeChipsAmountLabel;
    public ImageButton historyButton;
    public ImageButton statsButton;
    public ImageButton leaderboardsButton;
    public ImageButton profileButton;
    public ImageButton infoButton;
    public ImageButton infoLabel;
    public ImageButton extraButton1;
    public ImageButton extraButton2;
    public ImageButton extraButton3;
    public ImageButton extraButton4;
    /**
     * Listener instances kept in fields so the same objects are registered with the dispatcher;
     * AppEventBus.addUnique does not add an instance that is already in the list.
     */
    public StateChangeListener onlineCountListener;
    public ReturnToMenuListener freeChipsListener;
    public ReloadListener2 languageListener;
    public ReloadListener backgroundListener;
    public ResumeAction orientationListener;
    public ResizeListener nearbyEventListener;
    public FlagChangeListener lockListener;
    public ButtonAction rewardListener;
    public DeferredLoadListener purchaseListener;
    public MainThreadPoster connectionListener;

    public LobbyScreen2() {
        // refreshPlayerRef later compares the theme's current background with this texture to
        // detect a theme change.
        Texture backgroundTexture = AppState.theme.getBackground();
        addActor(backgroundImage = new Image(new TextureRegionDrawable(new TextureRegion(backgroundTexture))));
        addActor(removeAdsButton = UiHelper.buildButton(new TextureRegionDrawable(Assets.smallGoldButton)));
        Image removeAdsImage = new Image(new TextureRegionDrawable(new TextureRegion(Assets.removeAdsIcon)));
        removeAdsIcon = removeAdsImage;
        // 2 = touch disabled
        removeAdsImage.setTouchable(Touchable.disabled);
        addActor(removeAdsImage);
        Label.LabelStyle removeAdsStyle = new Label.LabelStyle();
        removeAdsStyle.font = Assets.font32;
        Color textColor = Color.WHITE;
        removeAdsStyle.fontColor = textColor;
        // 1 = centered
        (this.removeAdsLabel = new Label("", removeAdsStyle)).setAlignment(1);
        Label removeAdsText = this.removeAdsLabel;
        removeAdsText.setTouchable(Touchable.disabled);
        removeAdsText.setFontScale(0.83F, 0.83F);
        addActor(this.removeAdsLabel);
        addActor(promoBanner = UiHelper.buildButton(new TextureRegionDrawable(Assets.smallGreenButton)));
        Image chipsImage = new Image(new TextureRegionDrawable(new TextureRegion(Assets.ioCoins)));
        freeChipsIcon = chipsImage;
        chipsImage.setTouchable(Touchable.disabled);
        // Tilts the chips icon by 25 degrees from its current rotation, wrapped into 0..360.
        chipsImage.setRotation((chipsImage.getRotation() + 25.0F) % 360.0F);
        addActor(chipsImage);
        Label.LabelStyle freeChipsStyle = new Label.LabelStyle();
        freeChipsStyle.font = Assets.font32;
        freeChipsStyle.fontColor = textColor;
        (this.freeChipsLabel = new Label("", freeChipsStyle)).setAlignment(1);
        Label freeChipsText = this.freeChipsLabel;
        freeChipsText.setTouchable(Touchable.disabled);
        freeChipsText.setFontScale(0.83F, 0.83F);
        addActor(this.freeChipsLabel);
        Label.LabelStyle amountStyle = new Label.LabelStyle();
        amountStyle.font = Assets.font24;
        amountStyle.fontColor = textColor;
        (freeChipsAmountLabel = new Label("", amountStyle)).setAlignment(1);
        Label amountText = freeChipsAmountLabel;
        amountText.setTouchable(Touchable.disabled);
        amountText.setFontScale(0.85F, 0.85F);
        addActor(freeChipsAmountLabel);
        // This first visibility check ignores shown. refreshBadge at the end of the constructor
        // hides the offer again, because shown is still false.
        setFreeChipsVisible(AppState.isLauncherReady() && getFreeChipsAmount() > 0);
        historyButton = UiHelper.buildButtonFromDrawable(Assets.historyButton);
        statsButton = UiHelper.buildButtonFromDrawable(Assets.statisticButton);
        leaderboardsButton = UiHelper.buildButtonFromDrawable(Assets.leaderboardsButton);
        addActor(historyButton);
        addActor(statsButton);
        addActor(leaderboardsButton);
        addActor(profileButton = UiHelper.buildButtonFromDrawable(Assets.addBuddiesButton));
        ImageButton info = infoButton = UiHelper.buildButtonFromDrawable(Assets.rateUsButton);
        info.setVisible(true);
        addActor(infoButton);
        addActor(infoLabel = UiHelper.buildButtonFromDrawable(Assets.instructionsButton));
        // This must run before updateInputState, updateLabels and attachMenuListeners, which use the
        // menu buttons without null checks. Passing true forces the build even though orientation
        // still holds its default value.
        rebuildMenuButtons(AppState.getOrientation(), true);
        // Each store badge gets a button only when its texture is non-null; otherwise the field
        // stays null, and the listener wiring and the side-button layout skip it.
        Texture sideTextureOne = Assets.windowsStoreBadge;
        if (sideTextureOne != null) {
            addActor(this.extraButton1 = UiHelper.createButton(sideTextureOne));
        }
        Texture sideTextureTwo = Assets.googlePlayBadge;
        if (sideTextureTwo != null) {
            addActor(this.extraButton2 = UiHelper.createButton(sideTextureTwo));
        }
        Texture sideTextureThree = Assets.appStoreBadge;
        if (sideTextureThree != null) {
            addActor(extraButton3 = UiHelper.createButton(sideTextureThree));
        }
        Texture sideTextureFour = Assets.windowsPhoneBadge;
        if (sideTextureFour != null) {
            addActor(this.extraButton4 = UiHelper.createButton(sideTextureFour));
        }
        // flagEnabled is still false here, so this disables the locked buttons and also blocks
        // clicks through ClickGuard.
        updateInputState();
        // The remove-ads offer starts hidden; onPause hides it as well.
        removeAdsButton.setVisible(false);
        removeAdsIcon.setVisible(false);
        this.removeAdsLabel.setVisible(false);
        // This cast requires the runtime object to be a SettingsScreenTask, or construction throws
        // ClassCastException; every listener below holds this reference.
        SettingsScreenTask menuScreen = (SettingsScreenTask) this;
        onlineCountListener = new StateChangeListener(menuScreen);
        freeChipsListener = new ReturnToMenuListener(menuScreen);
        languageListener = new ReloadListener2(menuScreen);
        backgroundListener = new ReloadListener(menuScreen);
        orientationListener = new ResumeAction(menuScreen);
        nearbyEventListener = new ResizeListener(menuScreen);
        lockListener = new FlagChangeListener(menuScreen);
        rewardListener = new ButtonAction(menuScreen);
        purchaseListener = new DeferredLoadListener(menuScreen);
        connectionListener = new MainThreadPoster(menuScreen);
        AppEventBus.addUnique(onlineCountListener, AppState.dispatcher.onlinePlayerCountListeners);
        AppEventBus.addUnique(freeChipsListener, AppState.dispatcher.actionListeners);
        AppState.dispatcher.addLanguageListener(languageListener);
        AppState.dispatcher.addThemeListener(backgroundListener);
        AppEventBus.addUnique(orientationListener, AppState.dispatcher.orientationListeners);
        AppEventBus.addUnique(nearbyEventListener, AppState.dispatcher.nearbySupportedListeners);
        AppEventBus.addUnique(lockListener, AppState.dispatcher.readyOnlineListeners);
        AppEventBus.addUnique(rewardListener, AppState.dispatcher.adMobRewardedVideoPlayableListeners);
        AppEventBus.addUnique(purchaseListener, AppState.dispatcher.updateListeners);
        AppEventBus.addUnique(connectionListener, AppState.dispatcher.connectionListeners);
        // Runs after rebuildMenuButtons, so all four always-built mode buttons exist;
        // attachMenuListeners uses them without null checks.
        attachMenuListeners();
        profileButton.addListener(new RateUsListener(menuScreen));
        infoButton.addListener(new RateUsButtonListener(menuScreen));
        infoLabel.addListener(new ClickInstructionsListener(menuScreen));
        historyButton.addListener(new HistoryButtonListener(menuScreen));
        statsButton.addListener(new StatsButtonListener(menuScreen));
        leaderboardsButton.addListener(new LeaderboardsButtonListener(menuScreen));
        removeAdsButton.addListener(new RemoveAdsButtonListener(menuScreen));
        promoBanner.addListener(new WatchAdListener(menuScreen));
        ImageButton first = this.extraButton1;
        if (first != null) {
            first.addListener(new WindowsStoreListener(menuScreen));
        }
        ImageButton second = this.extraButton2;
        if (second != null) {
            second.addListener(new PlayStoreListener(menuScreen));
        }
        ImageButton third = extraButton3;
        if (third != null) {
            third.addListener(new AppStoreListener(menuScreen));
        }
        ImageButton fourth = this.extraButton4;
        if (fourth != null) {
            fourth.addListener(new WindowsStorePageListener(menuScreen));
        }
        // refreshState fills the online count (or "--"), and refreshBadge hides the free-chips
        // offer again because shown is still false.
        updateLabels();
        refreshState();
        refreshBadge();
        // Blocks clicks briefly after construction, with the same ClickGuard value
        // updateInputState uses.
        ClickGuard.block(400);
    }

    /**
     * Returns true (and plays the click sound) when a click on the button may be handled.
     */
    public static boolean isClickable(LobbyScreen2 screen, Button button) {
        // Short-circuits: ClickGuard.accepts is consulted only once introFinished is true.
        // AppState.runDefaultAd runs only when both checks pass; otherwise nothing happens and
        // false is returned.
        boolean consumed;
        if (screen.introFinished && ClickGuard.accepts(button)) {
            AppState.runDefaultAd();
            consumed = true;
        } else {
            consumed = false;
        }
        return consumed;
    }

    /**
     * Uses the user's rank as an index into Settings.videoRewardsPerLevel. Entry 0 is never used.
     * For example, with five entries, rank 3 returns entry 3, while rank 0 or rank 5 returns 0.
     */
    public static int getFreeChipsAmount() {
        List<Integer> amounts = Settings.videoRewardsPerLevel;
        // No reward list yet or no logged-in user counts as zero, which hides the offer.
        if (amounts == null || AppState.currentUser == null) {
            return 0;
        }
        int level = AppState.currentUser.rank;
        if (level >= 1 && level < amounts.size()) {
            return Settings.videoRewardsPerLevel.get(level).intValue();
        }
        return 0;
    }

    public static void detachListener(TextButton button, ClickListener listener) {
        if (button != null && listener != null) {
            button.removeListener(listener);
        }
    }

    /**
     * Visibility needs shown, a ready launcher and a positive amount. The amount text is refreshed
     * even while the offer is hidden, so it is already correct when the offer appears.
     */
    public final void refreshBadge() {
        setFreeChipsVisible(shown && AppState.isLauncherReady() && getFreeChipsAmount() > 0);
        freeChipsAmountLabel.setText(UiHelper.formatCount(1, getFreeChipsAmount()) + "*");
    }

    public final void updateStatus() {
        refreshPlayerRef();
    }

    /**
     * Positions are computed in this group's local units: values taken from the header or from
     * stage space are divided by getScaleX/getScaleY before they are applied.
     */
    @Override
    public final void layout() {
        super.layout();
        AppLogger.debug("Layout");
        GameScreen mainScreen = AppState.mainScreen;
        // Without the main screen or its header, nothing is laid out; the method logs an error and
        // returns before touching any actor.
        if (mainScreen == null) {
            AppLogger.error("No main screen.");
            return;
        }
        PlayerPanel topBar = mainScreen.header;
        if (topBar == null) {
            AppLogger.error("No top bar.");
            return;
        }
        // false means the mode buttons are rebuilt only if the orientation or nearby availability
        // changed since the last build.
        rebuildMenuButtons(AppState.getOrientation(), false);
        // The background is 95% of the header frame's width, with its height derived from the
        // image's aspect ratio. If that height exceeds 40% of the screen height, the height is
        // capped and the width recomputed. Example: screen height 1000 gives a 400 cap, so a
        // derived height of 500 becomes 400 and the width shrinks proportionally.
        float maxBackgroundHeight = this.getHeight() * 0.4F;
        backgroundImage.setWidth(topBar.frame.getWidth() * 0.95F);
        backgroundImage.setHeight(UiHelper.scaleHeight(backgroundImage, backgroundImage.getWidth()));
        if (backgroundImage.getHeight() > maxBackgroundHeight) {
            backgroundImage.setHeight(maxBackgroundHeight);
            backgroundImage.setWidth(UiHelper.scaleWidth(backgroundImage, backgroundImage.getHeight()));
        }
        backgroundImage.setWidth(backgroundImage.getWidth() / getScaleX());
        backgroundImage.setHeight(backgroundImage.getHeight() / getScaleY());
        float centerX = this.getWidth() * 0.5F;
        ProtocolNames.setOffset(backgroundImage.getWidth(), 0.46F, centerX, backgroundImage);
        // Places the background flush with the top edge, so the mode grid below starts at its
        // bottom.
        backgroundImage.setY(this.getHeight() - backgroundImage.getHeight());

        // Profile and info buttons follow the top bar's buttons
        Actor topProfile = topBar.leftArrow;
        if (topProfile == null) {
            AppLogger.error("No profile button");
        } else {
            // The profile button copies the size of the header's leftArrow. In orientation 2 it
            // sits directly below leftArrow, overlapping it by 4 units; otherwise it sits to the
            // left of leftArrow, one arrow-width away, at the same height. The header-relative
            // position is converted by adding the header's origin and subtracting this screen's.
            float buttonWidth = topProfile.getWidth() / getScaleX();
            float buttonHeight = topProfile.getHeight() / getScaleY();
            UiHelper.resizeButton(profileButton, buttonWidth, buttonHeight);
            if (AppState.getOrientation() == 2) {
                float targetX = topBar.getX() + topProfile.getX() - this.getX();
                float targetY = topBar.getY() + topProfile.getY() - topProfile.getHeight() + 4.0F - this.getY();
                profileButton.setPosition(targetX / getScaleX(), targetY / getScaleY());
            } else {
                float targetX = topBar.getX() + topProfile.getX() - this.getX() - topProfile.getWidth();
                float targetY = topBar.getY() + topProfile.getY() - this.getY();
                profileButton.setPosition(targetX / getScaleX(), targetY / getScaleY());
            }
        }
        Actor topInfo = topBar.rightButton;
        if (topInfo == null) {
            AppLogger.error("No info button");
        } else {
            // The info button mirrors the profile button, using the header's rightButton: below it
            // in orientation 2, otherwise one button-width to its right.
            float buttonWidth = topInfo.getWidth() / getScaleX();
            float buttonHeight = topInfo.getHeight() / getScaleY();
            UiHelper.resizeButton(infoButton, buttonWidth, buttonHeight);
            if (AppState.getOrientation() == 2) {
                float targetX = topBar.getX() + topInfo.getX() - this.getX();
                float targetY = topBar.getY() + topInfo.getY() - topInfo.getHeight() + 4.0F - this.getY();
                infoButton.setPosition(targetX / getScaleX(), targetY / getScaleY());
            } else {
                float targetX = topBar.getX() + topInfo.getX() - this.getX() + topInfo.getWidth();
                float targetY = topBar.getY() + topInfo.getY() - this.getY();
                infoButton.setPosition(targetX / getScaleX(), targetY / getScaleY());
            }
        }
        // infoLabel copies infoButton's size. It goes directly below it in orientation 2,
        // overlapping by 4 units, or directly to its right otherwise.
        UiHelper.resizeButton(infoLabel, infoButton.getWidth(), infoButton.getHeight());
        if (AppState.getOrientation() == 2) {
            float infoX = infoButton.getX();
            float infoY = infoButton.getY();
            infoLabel.setPosition(infoX, infoY - infoLabel.getHeight() + 4.0F);
        } else {
            float rightEdge = infoButton.getX() + infoButton.getWidth();
            float infoY = infoButton.getY();
            infoLabel.setPosition(rightEdge, infoY);
        }

        // Bottom row of three buttons
        float screenHeight = this.getHeight();
        // Each bottom button sits 2% of the height above the bottom and is at most 20% of the
        // width wide (80% split in four). Its height is at least 68 and the pair keeps a 104:103
        // aspect ratio. Example: 1000x800 gives width limit 200 and height max(68, 80) = 80; the
        // matching width of about 80.8 fits, so the buttons are 80.8x80.
        float bottomY = 0.02F * screenHeight;
        float bottomWidth = this.getWidth() * 0.8F * 0.25F;
        float bottomHeight = Math.max(68.0F, screenHeight * 0.1F);
        float widthForHeight = bottomHeight * 104.0F / 103.0F;
        if (widthForHeight > bottomWidth) {
            bottomHeight = 103.0F * bottomWidth / 104.0F;
        } else {
            bottomWidth = widthForHeight;
        }
        historyButton.setSize(bottomWidth, bottomHeight);
        // The three buttons touch: history starts 1.5 widths left of center, stats is centered,
        // and leaderboards starts half a width right of center.
        historyButton.setPosition(this.getWidth() * 0.5F - 1.5F * bottomWidth, bottomY);
        statsButton.setSize(bottomWidth, bottomHeight);
        float halfScreenWidth = this.getWidth() * 0.5F;
        float halfBottomWidth = bottomWidth * 0.5F;
        statsButton.setPosition(halfScreenWidth - halfBottomWidth, bottomY);
        leaderboardsButton.setSize(bottomWidth, bottomHeight);
        leaderboardsButton.setPosition(this.getWidth() * 0.5F + halfBottomWidth, bottomY);

        // Corner offers (remove ads on the left, free chips on the right)
        float cornerWidth = Math.min(historyButton.getX() + 56.8F, this.getWidth() * 0.25F);
        float cornerHeight = 140.0F * cornerWidth / 142.0F;
        // Negating the screen's own offset, divided by scale, puts the remove-ads offer at the
        // visible bottom-left corner even when this group is shifted; promoBanner mirrors it at
        // the right edge using the same offset.
        float cornerX = -(this.getX() / getScaleX());
        float cornerY = -(this.getY() / getScaleY());
        removeAdsButton.setPosition(cornerX, cornerY);
        UiHelper.resizeButton(removeAdsButton, cornerWidth, cornerHeight);
        // Icon sizes are fractions of their button's width, with height from the icon's preferred
        // aspect ratio. The remove-ads and free-chips icons sit at different fractions of their
        // buttons.
        removeAdsIcon.setWidth(removeAdsButton.getWidth() * 0.32F);
        float removeAdsIconHeight = removeAdsIcon.getPrefHeight();
        removeAdsIcon.setHeight(removeAdsIconHeight * removeAdsIcon.getWidth() / removeAdsIcon.getPrefWidth());
        removeAdsIcon.setX(removeAdsButton.getWidth() * 0.17F + removeAdsButton.getX());
        removeAdsIcon.setY(removeAdsButton.getHeight() * 0.34F + removeAdsButton.getY());
        this.removeAdsLabel.setWidth(removeAdsButton.getWidth() * 0.75F);
        this.removeAdsLabel.setHeight(removeAdsButton.getHeight() * 0.15F);
        float removeAdsCenter = removeAdsButton.getWidth() * 0.5F + removeAdsButton.getX();
        ProtocolNames.setOffset(removeAdsLabel.getWidth(), 0.53F, removeAdsCenter, removeAdsLabel);
        removeAdsLabel.setY(removeAdsButton.getHeight() * 0.12F + removeAdsButton.getY());
        UiHelper.resizeButton(this.promoBanner, cornerWidth, cornerHeight);
        promoBanner.setPosition(this.getWidth() - promoBanner.getWidth() - cornerX, cornerY);
        this.freeChipsIcon.setWidth(this.promoBanner.getWidth() * 0.32F);
        float chipsIconHeight = freeChipsIcon.getPrefHeight();
        freeChipsIcon.setHeight(chipsIconHeight * freeChipsIcon.getWidth() / freeChipsIcon.getPrefWidth());
        freeChipsIcon.setX(promoBanner.getWidth() * 0.52F + promoBanner.getX());
        freeChipsIcon.setY(promoBanner.getHeight() * 0.45F + promoBanner.getY());
        this.freeChipsLabel.setWidth(this.promoBanner.getWidth() * 0.75F);
        this.freeChipsLabel.setHeight(this.promoBanner.getHeight() * 0.15F);
        float freeChipsCenter = promoBanner.getWidth() * 0.5F + promoBanner.getX();
        ProtocolNames.setOffset(freeChipsLabel.getWidth(), 0.47F, freeChipsCenter, freeChipsLabel);
        freeChipsLabel.setY(promoBanner.getHeight() * 0.12F + promoBanner.getY());
        freeChipsAmountLabel.setWidth(this.promoBanner.getWidth() * 0.55F);
        freeChipsAmountLabel.setHeight(this.promoBanner.getHeight() * 0.2F);
        freeChipsAmountLabel.setX(promoBanner.getWidth() * 0.32F + promoBanner.getX());
        freeChipsAmountLabel.setY((freeChipsLabel.getY() + freeChipsLabel.getHeight()) * 1.05F);

        // Menu buttons grid between the background and the bottom row
        TextButton[] menuButtons = getMenuButtons();
        boolean landscape = AppState.getOrientation() == 1;
        float spacingFactor = landscape ? 0.04F : 0.02F;
        float currentHeight = this.getHeight();
        float gridTop = backgroundImage.getY() - 0.0F * currentHeight;
        // The grid spans from the background's bottom down to just above the bottom row, leaving a
        // gap of 4% of the height in landscape and 2% otherwise.
        float gridHeight = gridTop - (leaderboardsButton.getY() + leaderboardsButton.getHeight() + currentHeight * spacingFactor);
        // Reference sizes give the cells their aspect ratio: 320:110 in landscape, 765:208
        // otherwise.
        float referenceWidth;
        if (landscape) {
            referenceWidth = 320.0F;
        } else {
            referenceWidth = 765.0F;
        }
        float referenceHeight;
        if (landscape) {
            referenceHeight = 110.0F;
        } else {
            referenceHeight = 208.0F;
        }
        // Training, bet mode, online and play-and-wait are always built, so at least four buttons
        // are counted, and nearby adds a fifth when nearbyShown is set. This keeps rows above
        // zero.
        int visibleCount = 0;
        for (int i = 0; i < 6; i++) {
            if (isMenuButtonShown(menuButtons[i])) {
                visibleCount++;
            }
        }
        int columns;
        // Two columns only in landscape with more than three buttons. Example: five visible
        // buttons give 2 columns and 3 rows, the last row incomplete. Four give 2 full rows. In
        // portrait, five buttons form 5 rows of one column.
        if (landscape && visibleCount > 3) {
            columns = 2;
        } else {
            columns = 1;
        }
        boolean fullRows = visibleCount % columns == 0;
        int rows;
        if (columns > 1) {
            rows = visibleCount / columns;
            if (!fullRows) {
                rows++;
            }
        } else {
            rows = visibleCount;
        }
        // Cells are fitted to the reference aspect within min(500, 80% of width) and
        // gridHeight/rows. Example: width 720 and gridHeight 600 with 5 portrait rows give a 120
        // height; 120*765/208 ≈ 441 fits under 500, so cells are 441x120.
        float cellWidth = Math.min(500.0F, this.getWidth() * 0.8F);
        float cellHeight = gridHeight / rows;
        float widthForCell = cellHeight * referenceWidth / referenceHeight;
        if (widthForCell > cellWidth) {
            cellHeight = referenceHeight * cellWidth / referenceWidth;
        } else {
            cellWidth = widthForCell;
        }
        float columnCount = columns;
        // Unused vertical space is split evenly above and below the block of rows, and the first
        // row's bottom is placed one cell below that top margin.
        float freeSpace = gridHeight - rows * cellHeight;
        float screenCenter = this.getWidth() * 0.5F;
        float halfGridWidth = columnCount * cellWidth * 0.5F;
        float gridLeft = screenCenter - halfGridWidth;
        float rowY = gridTop - freeSpace * 0.5F - cellHeight;
        int column = 0;
        int placed = 0;
        for (int i = 0; i < 6; i++) {
            TextButton button = menuButtons[i];
            if (isMenuButtonShown(button)) {
                placed++;
                if (!fullRows && placed == visibleCount) {
                    // the last button of an incomplete row is centered
                    button.setPosition(gridLeft + halfGridWidth - 0.5F * cellWidth, rowY);
                } else {
                    button.setPosition(column * cellWidth + gridLeft, rowY);
                }
                button.setSize(cellWidth, cellHeight);
                // The row moves down only after the last column has been filled; column then wraps
                // back to 0.
                if (column == columns - 1) {
                    rowY -= cellHeight;
                }
                column++;
                column %= columns;
            }
        }

        // Online count label and font scale, relative to the online button's source size
        float onlineWidth = onlineButton.getWidth();
        TextureRegion onlineRegion = Assets.redOnlinePlayersButton;
        float scaleW = onlineWidth / onlineRegion.getRegionWidth();
        float scaleH = onlineButton.getHeight() / onlineRegion.getRegionHeight();
        float fontScale = Math.min(scaleW, scaleH) * (landscape ? 0.84F : 1.0F);
        onlineCountLabel.setWidth(80.0F * scaleW);
        onlineCountLabel.setHeight((landscape ? 20.0F : 28.0F) * scaleH);
        onlineCountLabel.setX(scaleW * 40.0F + onlineButton.getX());
        onlineCountLabel.setY(scaleH * 25.0F + onlineButton.getY());
        // The font scale is reset only when it differs by more than 0.1, so small resizes keep the
        // current scale. Example: a current 0.8 against a new 0.75 is left as is.
        if (Math.abs(onlineCountLabel.getFontScaleX() - fontScale) > 0.1F) {
            onlineCountLabel.setFontScale(fontScale, fontScale);
        }
        for (int i = 0; i < 6; i++) {
            TextButton button = menuButtons[i];
            if (isMenuButtonShown(button) && Math.abs(button.getLabel().getFontScaleX() - fontScale) > 0.1F) {
                button.getLabel().setFontScale(fontScale, fontScale);
            }
        }
        // The badge is 65% of the play-and-wait button's height and is inset by 90% of its own
        // size from the top-right corner, so a tenth of it sticks out past the corner.
        float badgeSize = playAndWaitButton.getHeight() * 0.65F;
        float rightEdge = playAndWaitButton.getX() + playAndWaitButton.getWidth();
        float badgeInset = 0.9F * badgeSize;
        playAndWaitBadge.setX(rightEdge - badgeInset);
        playAndWaitBadge.setY(playAndWaitButton.getY() + playAndWaitButton.getHeight() - badgeInset);
        playAndWaitBadge.setSize(badgeSize, badgeSize);

        // Optional side buttons beside the bottom row (orientation 1 only)
        ImageButton[] sideButtons = new ImageButton[4];
        sideButtons[0] = extraButton1;
        sideButtons[1] = this.extraButton2;
        boolean sideVisible = true;
        sideButtons[2] = extraButton3;
        sideButtons[3] = extraButton4;
        boolean hasSideButtons = false;
        // Store badges are considered only in orientation 1 and only if at least one exists;
        // otherwise every existing badge is hidden.
        if (AppState.getOrientation() == 1) {
            for (int i = 0; i < 4; i++) {
                if (sideButtons[i] != null) {
                    hasSideButtons = true;
                    break;
                }
            }
        }
        if (!hasSideButtons) {
            for (int i = 0; i < 4; i++) {
                ImageButton side = sideButtons[i];
                if (side != null) {
                    side.setVisible(false);
                }
            }
        } else {
            // Badges fit between the stats button's bottom and the lowest visible mode button.
            float lowestMenuY = this.getHeight();
            TextButton[] currentButtons = getMenuButtons();
            for (int i = 0; i < 6; i++) {
                TextButton button = currentButtons[i];
                if (isMenuButtonShown(button)) {
                    lowestMenuY = Math.min(lowestMenuY, button.getY());
                }
            }
            float centerButtonY = statsButton.getY();
            float availableHeight = lowestMenuY - centerButtonY;
            float bottomRowWidth = leaderboardsButton.getX() + leaderboardsButton.getWidth() - historyButton.getX();
            // Horizontal room is the full graphics width minus the bottom row and, when either
            // corner offer is visible, twice the wider offer. Each badge slot gets a quarter of
            // what is left.
            float occupiedWidth = removeAdsButton.isVisible() || this.promoBanner.isVisible()
                    ? bottomRowWidth + Math.max(removeAdsButton.getWidth(), this.promoBanner.getWidth()) * 2.0F
                    : bottomRowWidth;
            float sideWidth = (((AndroidGraphics) Gdx.graphics).getWidth() - occupiedWidth) * 0.25F;
            // Badges are shown only with at least 50 units of height and 200 of slot width;
            // otherwise all are hidden together.
            if (!(availableHeight >= 50.0F) || !(sideWidth >= 200.0F)) {
                sideVisible = false;
            }
            for (int i = 0; i < 4; i++) {
                ImageButton side = sideButtons[i];
                if (side != null) {
                    side.setVisible(sideVisible);
                }
            }
            if (sideVisible) {
                // Slots count only the existing badges, in order. Slots 0 and 1 go left of history
                // (0 farther out), and slots 2 and 3 go right of leaderboards (3 farther out). So
                // two badges both land on the left.
                int slot = 0;
                for (int i = 0; i < 4; i++) {
                    ImageButton side = sideButtons[i];
                    if (side != null) {
                        float slotX;
                        if (slot < 2) {
                            slotX = historyButton.getX() - sideWidth;
                            if (slot == 0) {
                                slotX -= sideWidth;
                            }
                        } else {
                            float rightX = leaderboardsButton.getX();
                            slotX = leaderboardsButton.getWidth() + rightX;
                            if (slot == 3) {
                                slotX += sideWidth;
                            }
                        }
                        // A badge whose scaled height exceeds the available height is shrunk to
                        // fit that height, then centered horizontally in its slot and vertically
                        // on the stats button.
                        float sideHeight = UiHelper.scaleHeight(side, sideWidth);
                        float fittedWidth;
                        if (sideHeight > availableHeight) {
                            fittedWidth = UiHelper.scaleWidth(side, availableHeight);
                            sideHeight = availableHeight;
                        } else {
                            fittedWidth = sideWidth;
                        }
                        side.setPosition(slotX + (sideWidth - fittedWidth) * 0.5F,
                                centerButtonY - (sideHeight - statsButton.getHeight()) * 0.5F);
                        side.setSize(fittedWidth, sideHeight);
                        slot++;
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        // Clearing shown makes any later refreshBadge keep the free-chips offer hidden until
        // onCreated runs again.
        shown = false;
        // TaskQueue.remove ignores null, so pausing without a prior onEnter is harmless.
        AppState.actionQueue.remove(refreshTask);
        refreshTask = null;
        removeAdsButton.setVisible(false);
        removeAdsIcon.setVisible(false);
        removeAdsLabel.setVisible(false);
        setFreeChipsVisible(false);
        profileButton.setVisible(false);
        infoLabel.setVisible(false);
        infoButton.setVisible(false);
    }

    @Override
    public final void onEnter() {
        // The previous timer is cancelled before a new one is queued, so repeated onEnter calls
        // never leave two refresh timers running.
        AppState.actionQueue.remove(refreshTask);
        Timer task = refreshTask = new Timer(new AnalyticsTimerCallback(this), 0.1F, 10.0F);
        AppState.actionQueue.add(task);
    }

    @Override
    public final void onCreated() {
        // shown is set first so that later refreshBadge calls can display the offer. layout
        // runs last so the restored buttons get positions.
        shown = true;
        profileButton.setVisible(true);
        infoLabel.setVisible(true);
        infoButton.setVisible(true);
        // Same condition as refreshBadge, since shown is now true; the amount text is not touched
        // here.
        setFreeChipsVisible(AppState.isLauncherReady() && getFreeChipsAmount() > 0);
        // ProfileVisibilityTask runs later on the render thread through postRunnable, after this
        // call has returned.
        Gdx.app.postRunnable(new ProfileVisibilityTask(this));
        layout();
    }

    /**
     * Recreates the menu buttons when the orientation or nearby availability changed,
     * or always when called the first time.
     */
    public final void rebuildMenuButtons(int newOrientation, boolean initial) {
        // Nearby is available when AppState.network exists and has adapters. If its list is empty,
        // registerAdapters is called and the list is checked again, so each call with an empty
        // list retries registration.
        AdapterRegistry nearby = AppState.network;
        boolean nearbyAvailable;
        if (nearby == null) {
            nearbyAvailable = false;
        } else if (!nearby.adapters.isEmpty()) {
            nearbyAvailable = true;
        } else {
            AppState.network.registerAdapters();
            nearbyAvailable = !AppState.network.adapters.isEmpty();
        }
        // Nothing is rebuilt when orientation and nearby availability match the last build, unless
        // initial forces it.
        if (orientation == newOrientation && nearbyShown == nearbyAvailable && !initial) {
            return;
        }
        orientation = newOrientation;
        nearbyShown = nearbyAvailable;
        // Listeners are detached while the old buttons are still referenced; the listener objects
        // themselves survive and are re-attached to the new buttons.
        detachMenuListeners();
        TextButton[] oldButtons = getMenuButtons();
        for (int i = 0; i < 6; i++) {
            TextButton button = oldButtons[i];
            if (button != null) {
                removeActor(button);
            }
        }
        trainingButton = null;
        nearbyButton = null;
        betModeButton = null;
        onlineButton = null;
        playAndWaitButton = null;
        // Orientation 2 uses one texture set and every other value the second set; in both,
        // training and nearby share a texture, as do bet mode and play-and-wait.
        if (newOrientation == 2) {
            trainingButton = UiHelper.createLabel(Assets.mainOfflineButton);
            nearbyButton = UiHelper.createLabel(Assets.mainOfflineButton);
            betModeButton = UiHelper.createLabel(Assets.startGameRedButton);
            onlineButton = UiHelper.createLabel(Assets.mainOnlineButton);
            playAndWaitButton = UiHelper.createLabel(Assets.startGameRedButton);
        } else {
            trainingButton = UiHelper.buildLabel(Assets.greenButton);
            nearbyButton = UiHelper.buildLabel(Assets.greenButton);
            betModeButton = UiHelper.buildLabel(Assets.redButton);
            onlineButton = UiHelper.buildLabel(Assets.redOnlinePlayersButton);
            playAndWaitButton = UiHelper.buildLabel(Assets.redButton);
        }
        // Only shown buttons are added to the stage; a nearby button built while nearbyShown is
        // false stays detached.
        TextButton[] newButtons = getMenuButtons();
        for (int i = 0; i < 6; i++) {
            TextButton button = newButtons[i];
            if (isMenuButtonShown(button)) {
                addActor(button);
            }
        }
        // The badge and count label are created only on the initial build; later rebuilds re-add
        // the existing ones so they draw above the new buttons. A later call with initial false
        // relies on them already existing.
        if (initial) {
            addActor(playAndWaitBadge = new NumberBadge(2));
            Label.LabelStyle countStyle = new Label.LabelStyle();
            countStyle.font = Assets.font32;
            countStyle.fontColor = UiHelper.rgbColor(193, 1, 1);
            (onlineCountLabel = new Label("", countStyle)).setAlignment(1);
            Actor countLabel = onlineCountLabel;
            countLabel.setTouchable(Touchable.disabled);
            addActor(countLabel);
        } else {
            // re-add so they stay above the new buttons
            removeActor(playAndWaitBadge);
            removeActor(onlineCountLabel);
            addActor(playAndWaitBadge);
            addActor(onlineCountLabel);
        }
        // New buttons start without text or listeners, so both are applied here after every
        // rebuild.
        updateLabels();
        attachMenuListeners();
    }

    /**
     * The first slot is always empty.
     */
    public final TextButton[] getMenuButtons() {
        return new TextButton[]{null, trainingButton, nearbyButton, betModeButton, onlineButton, playAndWaitButton};
    }

    /**
     * detachListener ignores a null button or listener, so this is safe before the first build.
     */
    public final void detachMenuListeners() {
        detachListener(trainingButton, trainingListener);
        detachListener(nearbyButton, nearbyListener);
        detachListener(betModeButton, betModeListener);
        detachListener(onlineButton, onlineListener);
        detachListener(playAndWaitButton, playAndWaitListener);
    }

    /**
     * Only nearbyButton is null-checked; the other buttons and both corner labels must already
     * exist.
     */
    public final void updateLabels() {
        trainingButton.setText(AppState.localize("TRAINING"));
        TextButton nearby = nearbyButton;
        if (nearby != null) {
            nearby.setText(AppState.localize("NEARBY"));
        }
        betModeButton.setText(AppState.localize("BET_MODE_TITLE"));
        onlineButton.setText(AppState.localize("ONLINE"));
        playAndWaitButton.setText(AppState.localize("PLAY_AND_WAIT"));
        freeChipsLabel.setText(AppState.localize("FREE_CHIPS"));
        removeAdsLabel.setText(AppState.localize("REMOVE_ADS"));
    }

    public final void attachMenuListeners() {
        // Detaching first keeps a repeated call from adding the same listener twice to a button.
        detachMenuListeners();
        // Listeners are created once and reused across rebuilds. Each one checks isClickable
        // against the button currently stored in the field, logs its analytics event and opens a
        // view of the main GameScreen: training, nearby and bet mode push one, while online and
        // play-and-wait call showView.
        if (trainingListener == null) {
            trainingListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    LobbyScreen2 screen = LobbyScreen2.this;
                    if (LobbyScreen2.isClickable(screen, screen.trainingButton)) {
                        AppLogger.info("Clicked Training");
                        SettingsScreenTask menuScreen = (SettingsScreenTask) screen;
                        ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_training");
                        GameScreen mainScreen = menuScreen.game;
                        mainScreen.pushView(mainScreen.footer, true);
                    }
                }
            };
        }
        // The nearby listener is created only when a nearby button exists; it is attached even if
        // the button is not on stage.
        if (nearbyListener == null && nearbyButton != null) {
            nearbyListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    LobbyScreen2 screen = LobbyScreen2.this;
                    if (LobbyScreen2.isClickable(screen, screen.nearbyButton)) {
                        AppLogger.info("Clicked Nearby");
                        SettingsScreenTask menuScreen = (SettingsScreenTask) screen;
                        ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_nearby");
                        GameScreen mainScreen = menuScreen.game;
                        mainScreen.pushView(mainScreen.boardView, true);
                    }
                }
            };
        }
        if (betModeListener == null) {
            betModeListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    LobbyScreen2 screen = LobbyScreen2.this;
                    if (LobbyScreen2.isClickable(screen, screen.betModeButton)) {
                        SettingsScreenTask menuScreen = (SettingsScreenTask) screen;
                        ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_bet");
                        GameScreen mainScreen = menuScreen.game;
                        mainScreen.pushView(mainScreen.tutorialView, true);
                    }
                }
            };
        }
        if (onlineListener == null) {
            onlineListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    LobbyScreen2 screen = LobbyScreen2.this;
                    if (LobbyScreen2.isClickable(screen, screen.onlineButton)) {
                        SettingsScreenTask menuScreen = (SettingsScreenTask) screen;
                        ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_online");
                        GameScreen mainScreen = menuScreen.game;
                        mainScreen.showView(mainScreen.rewardsView);
                    }
                }
            };
        }
        if (playAndWaitListener == null) {
            playAndWaitListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    LobbyScreen2 screen = LobbyScreen2.this;
                    if (LobbyScreen2.isClickable(screen, screen.playAndWaitButton)) {
                        SettingsScreenTask menuScreen = (SettingsScreenTask) screen;
                        ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_play_and_wait");
                        GameScreen mainScreen = menuScreen.game;
                        mainScreen.showView(mainScreen.statsView);
                    }
                }
            };
        }
        trainingButton.addListener(trainingListener);
        TextButton nearby = nearbyButton;
        if (nearby != null) {
            nearby.addListener(nearbyListener);
        }
        betModeButton.addListener(betModeListener);
        onlineButton.addListener(onlineListener);
        playAndWaitButton.addListener(playAndWaitListener);
    }

    public final void updateInputState() {
        // Training, nearby, history, leaderboards, remove-ads and the instructions button are
        // never disabled here.
        boolean unlocked = flagEnabled;
        if (!unlocked) {
            ClickGuard.block(400);
        }
        betModeButton.setDisabled(!unlocked);
        onlineButton.setDisabled(!unlocked);
        playAndWaitButton.setDisabled(!unlocked);
        infoButton.setDisabled(!unlocked);
        promoBanner.setDisabled(!unlocked);
        profileButton.setDisabled(!unlocked);
        statsButton.setDisabled(!unlocked);
    }

    /**
     * The four free-chips actors always toggle together, so the offer never shows partially.
     */
    public final void setFreeChipsVisible(boolean visible) {
        promoBanner.setVisible(visible);
        freeChipsIcon.setVisible(visible);
        freeChipsLabel.setVisible(visible);
        freeChipsAmountLabel.setVisible(visible);
    }

    public final boolean isMenuButtonShown(TextButton button) {
        if (button == null) {
            return false;
        }
        // Every other non-null button is always shown; nearby depends on nearbyShown.
        if (button == nearbyButton) {
            return nearbyShown;
        }
        return true;
    }

    public final void refreshState() {
        // Until the online count is known the label shows "--" instead of a number.
        if (AppState.onlineCountKnown) {
            onlineCountLabel.setText(AppState.formatCurrency(AppState.onlineCount));
        } else {
            onlineCountLabel.setText("--");
        }
    }

    public final void refreshPlayerRef() {
        Texture texture = AppState.theme.getBackground();
        Image background = backgroundImage;
        // Compares texture identity, so the drawable is replaced and layout rerun only when the
        // theme's background actually changed.
        if (((TextureRegionDrawable) background.getDrawable()).getRegion().getTexture() != texture) {
            background.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
            layout();
        }
    }
}
