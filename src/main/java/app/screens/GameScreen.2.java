package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.util.List;

import app.analytics.Analytics;
import app.common.Logger;
import app.common.RepeatingTask;
import app.core.App;
import app.jalnerex.Assets;
import app.core.BackgroundProvider;
import app.core.GameConfig;
import app.core.UiFactory;
import app.events.EventHub;
import app.input.ClickGuard;
import app.layout.ActorAlign;
import app.layout.LayoutMath;
import app.menu.MainScreen;
import app.menu.MenuScreen;
import app.menu.TopBar;
import app.nearby.NearbyDevices;
import app.widgets.StatusBadge;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import g2d.TextureRegion;
import graphics.Color;
import graphics.Texture;
import scene2d.Actor;
import scene2d.InputEvent;
import ui.Image;
import ui.Label;
import ui.TextButton;
import utils.ClickListener;
import utils.TextureRegionDrawable;

/**
 * Main menu screen: background, menu buttons, corner offers and top bar shortcuts.
 */
public class GameScreen extends UISetup {
    public boolean nearbyShown;
    public TextButton trainingButton;
    public TextButton nearbyButton;
    public TextButton betModeButton;
    public TextButton onlineButton;
    public TextButton playAndWaitButton;
    public Label onlineCountLabel;
    public StatusBadge playAndWaitBadge;
    public int orientation;
    public ClickListener trainingListener;
    public ClickListener nearbyListener;
    public ClickListener betModeListener;
    public ClickListener onlineListener;
    public ClickListener playAndWaitListener;
    public boolean clicksEnabled;
    public boolean locked;
    public boolean shown;
    public RepeatingTask refreshTask;
    public Image backgroundImage;
    public ImageButton removeAdsButton;
    public Image removeAdsIcon;
    public Label removeAdsLabel;
    public ImageButton freeChipsButton;
    public Image freeChipsIcon;
    public Label freeChipsLabel;
    public Label freeChipsAmountLabel;
    public ImageButton bottomLeftButton;
    public ImageButton bottomCenterButton;
    public ImageButton bottomRightButton;
    public ImageButton profileButton;
    public ImageButton infoButton;
    public ImageButton infoSideButton;
    public ImageButton sideButtonOne;
    public ImageButton sideButtonTwo;
    public ImageButton sideButtonThree;
    public ImageButton sideButtonFour;
    public OnlineCountListener onlineCountListener;
    public FreeChipsListener freeChipsListener;
    public LanguageListener languageListener;
    public BackgroundListener backgroundListener;
    public OrientationListener orientationListener;
    public NearbyListener nearbyEventListener;
    public LockListener lockListener;
    public RewardListener rewardListener;
    public PurchaseListener purchaseListener;
    public ConnectionListener connectionListener;

    public GameScreen() {
        Texture backgroundTexture = BackgroundProvider.getInstance().getTexture();
        addActor(backgroundImage = new Image(new TextureRegionDrawable(new TextureRegion(backgroundTexture))));
        addActor(removeAdsButton = UiFactory.createButton(new TextureRegionDrawable(Assets.removeAdsButtonRegion)));
        Image removeAdsImage = new Image(new TextureRegionDrawable(new TextureRegion(Assets.removeAdsIconTexture)));
        removeAdsIcon = removeAdsImage;
        // 2 = touch disabled
        removeAdsImage.touchable = 2;
        addActor(removeAdsImage);
        Label.LabelStyle removeAdsStyle = new Label.LabelStyle();
        removeAdsStyle.font = Assets.mainFont;
        Color textColor = Color.e;
        removeAdsStyle.fontColor = textColor;
        // 1 = centered
        (this.removeAdsLabel = new Label("", removeAdsStyle)).setAlignment(1);
        Label removeAdsText = this.removeAdsLabel;
        removeAdsText.touchable = 2;
        removeAdsText.setFontScale(0.83F, 0.83F);
        addActor(this.removeAdsLabel);
        addActor(freeChipsButton = UiFactory.createButton(new TextureRegionDrawable(Assets.freeChipsButtonRegion)));
        Image chipsImage = new Image(new TextureRegionDrawable(new TextureRegion(Assets.chipsIconTexture)));
        freeChipsIcon = chipsImage;
        chipsImage.touchable = 2;
        // The chips icon is tilted by 25 degrees, and the modulo keeps the angle below 360.
        chipsImage.rotation = (chipsImage.rotation + 25.0F) % 360.0F;
        addActor(chipsImage);
        Label.LabelStyle freeChipsStyle = new Label.LabelStyle();
        freeChipsStyle.font = Assets.mainFont;
        freeChipsStyle.fontColor = textColor;
        (this.freeChipsLabel = new Label("", freeChipsStyle)).setAlignment(1);
        Label freeChipsText = this.freeChipsLabel;
        freeChipsText.touchable = 2;
        freeChipsText.setFontScale(0.83F, 0.83F);
        addActor(this.freeChipsLabel);
        Label.LabelStyle amountStyle = new Label.LabelStyle();
        amountStyle.font = Assets.amountFont;
        amountStyle.fontColor = textColor;
        (freeChipsAmountLabel = new Label("", amountStyle)).setAlignment(1);
        Label amountText = freeChipsAmountLabel;
        amountText.touchable = 2;
        amountText.setFontScale(0.85F, 0.85F);
        addActor(freeChipsAmountLabel);
        // This first visibility check ignores shown. updateFreeChips at the end of the constructor
        // hides the offer again, because shown is still false.
        setFreeChipsVisible(App.isRewardAvailable() && getFreeChipsAmount() > 0);
        bottomLeftButton = UiFactory.createIconButton(Assets.bottomLeftButtonTexture);
        bottomCenterButton = UiFactory.createIconButton(Assets.bottomCenterButtonTexture);
        bottomRightButton = UiFactory.createIconButton(Assets.bottomRightButtonTexture);
        addActor(bottomLeftButton);
        addActor(bottomCenterButton);
        addActor(bottomRightButton);
        addActor(profileButton = UiFactory.createIconButton(Assets.profileButtonTexture));
        ImageButton info = infoButton = UiFactory.createIconButton(Assets.infoButtonTexture);
        info.visible = true;
        addActor(infoButton);
        addActor(infoSideButton = UiFactory.createIconButton(Assets.infoSideButtonTexture));
        // This must run before updateLockState, updateTexts and attachMenuListeners, which use the
        // menu buttons without null checks. Passing true forces the build even though orientation
        // still holds its default value.
        rebuildMenuButtons(App.getOrientation(), true);
        Texture sideTextureOne = Assets.sideButtonOneTexture;
        if (sideTextureOne != null) {
            addActor(this.sideButtonOne = UiFactory.createSideButton(sideTextureOne));
        }
        Texture sideTextureTwo = Assets.sideButtonTwoTexture;
        if (sideTextureTwo != null) {
            addActor(this.sideButtonTwo = UiFactory.createSideButton(sideTextureTwo));
        }
        Texture sideTextureThree = Assets.sideButtonThreeTexture;
        if (sideTextureThree != null) {
            addActor(sideButtonThree = UiFactory.createSideButton(sideTextureThree));
        }
        Texture sideTextureFour = Assets.sideButtonFourTexture;
        if (sideTextureFour != null) {
            addActor(this.sideButtonFour = UiFactory.createSideButton(sideTextureFour));
        }
        updateLockState();
        // The remove-ads offer starts hidden, but layout still positions it.
        removeAdsButton.visible = false;
        removeAdsIcon.visible = false;
        this.removeAdsLabel.visible = false;
        // This cast requires every instance to be a MenuScreen; a plain GameScreen throws
        // ClassCastException here. All listeners below receive that MenuScreen view of this
        // screen.
        MenuScreen menuScreen = (MenuScreen) this;
        onlineCountListener = new OnlineCountListener(menuScreen);
        freeChipsListener = new FreeChipsListener(menuScreen);
        languageListener = new LanguageListener(menuScreen);
        backgroundListener = new BackgroundListener(menuScreen);
        orientationListener = new OrientationListener(menuScreen);
        nearbyEventListener = new NearbyListener(menuScreen);
        lockListener = new LockListener(menuScreen);
        rewardListener = new RewardListener(menuScreen);
        purchaseListener = new PurchaseListener(menuScreen);
        connectionListener = new ConnectionListener(menuScreen);
        App.events.addOnlineCountListener(onlineCountListener);
        App.events.addFreeChipsListener(freeChipsListener);
        App.events.addLanguageListener(languageListener);
        App.events.addBackgroundListener(backgroundListener);
        EventHub.subscribe(orientationListener, App.events.orientationListeners);
        EventHub.subscribe(nearbyEventListener, App.events.nearbyListeners);
        EventHub.subscribe(lockListener, App.events.lockListeners);
        EventHub.subscribe(rewardListener, App.events.rewardListeners);
        EventHub.subscribe(purchaseListener, App.events.purchaseListeners);
        EventHub.subscribe(connectionListener, App.events.connectionListeners);
        // rebuildMenuButtons has already attached these once. attachMenuListeners detaches first,
        // so this second call still leaves one listener per button.
        attachMenuListeners();
        profileButton.addListener(new ProfileClickListener(menuScreen));
        infoButton.addListener(new InfoClickListener(menuScreen));
        infoSideButton.addListener(new InfoSideClickListener(menuScreen));
        bottomLeftButton.addListener(new BottomLeftClickListener(menuScreen));
        bottomCenterButton.addListener(new BottomCenterClickListener(menuScreen));
        bottomRightButton.addListener(new BottomRightClickListener(menuScreen));
        removeAdsButton.addListener(new RemoveAdsClickListener(menuScreen));
        freeChipsButton.addListener(new FreeChipsClickListener(menuScreen));
        ImageButton first = this.sideButtonOne;
        if (first != null) {
            first.addListener(new SideButtonOneClickListener(menuScreen));
        }
        ImageButton second = this.sideButtonTwo;
        if (second != null) {
            second.addListener(new SideButtonTwoClickListener(menuScreen));
        }
        ImageButton third = sideButtonThree;
        if (third != null) {
            third.addListener(new SideButtonThreeClickListener(menuScreen));
        }
        ImageButton fourth = this.sideButtonFour;
        if (fourth != null) {
            fourth.addListener(new SideButtonFourClickListener(menuScreen));
        }
        updateTexts();
        updateOnlineCount();
        updateFreeChips();
        ClickGuard.block(400);
    }

    /**
     * Returns true (and plays the click sound) when a click on the button may be handled.
     */
    public static boolean consumeClick(GameScreen screen, Button button) {
        boolean consumed;
        // ClickGuard.tryClick is consulted only while clicks are enabled, and the click sound
        // plays only for an accepted click.
        if (screen.clicksEnabled && ClickGuard.tryClick(button)) {
            App.playClickSound();
            consumed = true;
        } else {
            consumed = false;
        }
        return consumed;
    }

    /**
     * The player level is used as a list index. Level 0, a negative level, a level past the end or
     * a missing list all give 0, and 0 hides the offer.
     */
    public static int getFreeChipsAmount() {
        List<Integer> amounts = GameConfig.freeChipsAmounts;
        if (amounts == null) {
            return 0;
        }
        int level = App.player.level;
        if (level >= 1 && level < amounts.size()) {
            return GameConfig.freeChipsAmounts.get(level).intValue();
        }
        return 0;
    }

    public static void detachListener(TextButton button, ClickListener listener) {
        // If either argument is null, nothing happens.
        if (button != null && listener != null) {
            button.removeListener(listener);
        }
    }

    public final void updateFreeChips() {
        // The offer shows only while the screen is shown. The amount text is updated even while
        // hidden, so it is current when the offer appears.
        setFreeChipsVisible(shown && App.isRewardAvailable() && getFreeChipsAmount() > 0);
        freeChipsAmountLabel.setText(UiFactory.formatAmount(1, getFreeChipsAmount()) + "*");
    }

    @Override
    public final void refresh() {
        super.refresh();
        updateBackground();
    }

    @Override
    public final void layout() {
        super.layout();
        Logger.debug("Layout");
        MainScreen mainScreen = App.mainScreen;
        if (mainScreen == null) {
            Logger.error("No main screen.");
            return;
        }
        TopBar topBar = mainScreen.topBar;
        if (topBar == null) {
            Logger.error("No top bar.");
            return;
        }
        rebuildMenuButtons(App.getOrientation(), false);
        // The background spans 95% of the top bar width at its own aspect ratio, but is never
        // taller than 40% of the screen height. When the height is clamped, the width is
        // recomputed from it so the ratio is kept.
        float maxBackgroundHeight = this.height * 0.4F;
        backgroundImage.setWidth(topBar.background.width * 0.95F);
        backgroundImage.setHeight(UiFactory.heightForWidth(backgroundImage, backgroundImage.width));
        if (backgroundImage.height > maxBackgroundHeight) {
            backgroundImage.setHeight(maxBackgroundHeight);
            backgroundImage.setWidth(UiFactory.widthForHeight(backgroundImage, backgroundImage.height));
        }
        // Sizes up to here are in the top bar's units. Dividing by this group's scale keeps the
        // drawn size unchanged, so 400 wide at scaleX 2 becomes 200.
        backgroundImage.setWidth(backgroundImage.width / scaleX);
        backgroundImage.setHeight(backgroundImage.height / scaleY);
        float centerX = this.width * 0.5F;
        ActorAlign.placeX(backgroundImage.width, 0.46F, centerX, backgroundImage);
        // The background is top-aligned, and its bottom edge becomes the top of the menu grid.
        backgroundImage.setY(this.height - backgroundImage.height);

        // Profile and info buttons follow the top bar's buttons
        Actor topProfile = topBar.profileButton;
        if (topProfile == null) {
            Logger.error("No profile button");
        } else {
            float buttonWidth = topProfile.width / scaleX;
            float buttonHeight = topProfile.height / scaleY;
            UiFactory.resize(profileButton, buttonWidth, buttonHeight);
            // Orientation 2 hangs the button just below the top bar's counterpart, overlapping it
            // by 4 units. Otherwise it sits level with that button, directly to its left.
            if (App.getOrientation() == 2) {
                float targetX = topBar.x + topProfile.x - this.x;
                float targetY = topBar.y + topProfile.y - topProfile.height + 4.0F - this.y;
                profileButton.setPosition(targetX / scaleX, targetY / scaleY);
            } else {
                float targetX = topBar.x + topProfile.x - this.x - topProfile.width;
                float targetY = topBar.y + topProfile.y - this.y;
                profileButton.setPosition(targetX / scaleX, targetY / scaleY);
            }
        }
        Actor topInfo = topBar.infoButton;
        if (topInfo == null) {
            Logger.error("No info button");
        } else {
            float buttonWidth = topInfo.width / scaleX;
            float buttonHeight = topInfo.height / scaleY;
            UiFactory.resize(infoButton, buttonWidth, buttonHeight);
            if (App.getOrientation() == 2) {
                float targetX = topBar.x + topInfo.x - this.x;
                float targetY = topBar.y + topInfo.y - topInfo.height + 4.0F - this.y;
                infoButton.setPosition(targetX / scaleX, targetY / scaleY);
            } else {
                // Outside orientation 2 the info button goes directly right of the top bar's info
                // button, mirroring the profile button on the left.
                float targetX = topBar.x + topInfo.x - this.x + topInfo.width;
                float targetY = topBar.y + topInfo.y - this.y;
                infoButton.setPosition(targetX / scaleX, targetY / scaleY);
            }
        }
        // infoSideButton copies infoButton's size. It goes directly below it in orientation 2,
        // overlapping by 4 units, or directly to its right otherwise.
        UiFactory.resize(infoSideButton, infoButton.width, infoButton.height);
        if (App.getOrientation() == 2) {
            float infoX = infoButton.x;
            float infoY = infoButton.y;
            infoSideButton.setPosition(infoX, infoY - infoSideButton.height + 4.0F);
        } else {
            float rightEdge = infoButton.x + infoButton.width;
            float infoY = infoButton.y;
            infoSideButton.setPosition(rightEdge, infoY);
        }

        // Bottom row of three buttons
        float screenHeight = this.height;
        // Each bottom button gets 20% of the width (80% split in four) and a height of at least 68
        // or 10% of the screen height. One side is then shrunk to keep a 104:103 ratio. For
        // example, 1000 x 600 gives 200 wide and 68 high, so the width becomes about 68.7. The
        // three buttons touch, with the middle one centered.
        float bottomY = 0.02F * screenHeight;
        float bottomWidth = this.width * 0.8F * 0.25F;
        float bottomHeight = Math.max(68.0F, screenHeight * 0.1F);
        float widthForHeight = bottomHeight * 104.0F / 103.0F;
        if (widthForHeight > bottomWidth) {
            bottomHeight = 103.0F * bottomWidth / 104.0F;
        } else {
            bottomWidth = widthForHeight;
        }
        bottomLeftButton.setSize(bottomWidth, bottomHeight);
        bottomLeftButton.setPosition(this.width * 0.5F - 1.5F * bottomWidth, bottomY);
        bottomCenterButton.setSize(bottomWidth, bottomHeight);
        float halfScreenWidth = this.width * 0.5F;
        float halfBottomWidth = bottomWidth * 0.5F;
        bottomCenterButton.setPosition(halfScreenWidth - halfBottomWidth, bottomY);
        bottomRightButton.setSize(bottomWidth, bottomHeight);
        bottomRightButton.setPosition(this.width * 0.5F + halfBottomWidth, bottomY);

        // Corner offers (remove ads on the left, free chips on the right)
        float cornerWidth = Math.min(bottomLeftButton.x + 56.8F, this.width * 0.25F);
        float cornerHeight = 140.0F * cornerWidth / 142.0F;
        float cornerX = -(this.x / scaleX);
        float cornerY = -(this.y / scaleY);
        removeAdsButton.setPosition(cornerX, cornerY);
        UiFactory.resize(removeAdsButton, cornerWidth, cornerHeight);
        removeAdsIcon.setWidth(removeAdsButton.width * 0.32F);
        float removeAdsIconHeight = removeAdsIcon.c();
        removeAdsIcon.setHeight(removeAdsIconHeight * removeAdsIcon.width / removeAdsIcon.f());
        removeAdsIcon.setX(removeAdsButton.width * 0.17F + removeAdsButton.x);
        removeAdsIcon.setY(removeAdsButton.height * 0.34F + removeAdsButton.y);
        this.removeAdsLabel.setWidth(removeAdsButton.width * 0.75F);
        this.removeAdsLabel.setHeight(removeAdsButton.height * 0.15F);
        float removeAdsCenter = removeAdsButton.width * 0.5F + removeAdsButton.x;
        LayoutMath.placeX(removeAdsLabel.width, 0.53F, removeAdsCenter, removeAdsLabel);
        removeAdsLabel.setY(removeAdsButton.height * 0.12F + removeAdsButton.y);
        UiFactory.resize(this.freeChipsButton, cornerWidth, cornerHeight);
        // This mirrors the remove-ads button into the right corner.
        freeChipsButton.setPosition(this.width - freeChipsButton.width - cornerX, cornerY);
        this.freeChipsIcon.setWidth(this.freeChipsButton.width * 0.32F);
        float chipsIconHeight = freeChipsIcon.c();
        freeChipsIcon.setHeight(chipsIconHeight * freeChipsIcon.width / freeChipsIcon.f());
        freeChipsIcon.setX(freeChipsButton.width * 0.52F + freeChipsButton.x);
        freeChipsIcon.setY(freeChipsButton.height * 0.45F + freeChipsButton.y);
        this.freeChipsLabel.setWidth(this.freeChipsButton.width * 0.75F);
        this.freeChipsLabel.setHeight(this.freeChipsButton.height * 0.15F);
        float freeChipsCenter = freeChipsButton.width * 0.5F + freeChipsButton.x;
        LayoutMath.placeX(freeChipsLabel.width, 0.47F, freeChipsCenter, freeChipsLabel);
        freeChipsLabel.setY(freeChipsButton.height * 0.12F + freeChipsButton.y);
        freeChipsAmountLabel.setWidth(this.freeChipsButton.width * 0.55F);
        freeChipsAmountLabel.setHeight(this.freeChipsButton.height * 0.2F);
        freeChipsAmountLabel.setX(freeChipsButton.width * 0.32F + freeChipsButton.x);
        freeChipsAmountLabel.setY((freeChipsLabel.y + freeChipsLabel.height) * 1.05F);

        // Menu buttons grid between the background and the bottom row
        TextButton[] menuButtons = getMenuButtons();
        boolean landscape = App.getOrientation() == 1;
        float spacingFactor = landscape ? 0.04F : 0.02F;
        // gridTop is the background's bottom edge. The grid fills down to the top of the bottom
        // row, leaving a gap of 4% of the height in orientation 1 and 2% otherwise. Cells keep a
        // 320:110 ratio in orientation 1 and 765:208 otherwise, and are at most 500 wide or 80% of
        // the width.
        float currentHeight = this.height;
        float gridTop = backgroundImage.y - 0.0F * currentHeight;
        float gridHeight = gridTop - (bottomRightButton.y + bottomRightButton.height + currentHeight * spacingFactor);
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
        int visibleCount = 0;
        for (int i = 0; i < 6; i++) {
            if (isMenuButtonShown(menuButtons[i])) {
                visibleCount++;
            }
        }
        int columns;
        // Two columns are used only in orientation 1 with more than three visible buttons.
        // Training, bet mode, online and play-and-wait always exist after a rebuild, so the count
        // is four or five and rows is never zero. With five buttons there are 3 rows, and the
        // fifth button sits alone and centered.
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
        float cellWidth = Math.min(500.0F, this.width * 0.8F);
        // Cell height splits the grid evenly by rows. The cell is then fitted to the reference
        // ratio within the width limit, shrinking whichever side overflows.
        float cellHeight = gridHeight / rows;
        float widthForCell = cellHeight * referenceWidth / referenceHeight;
        if (widthForCell > cellWidth) {
            cellHeight = referenceHeight * cellWidth / referenceWidth;
        } else {
            cellWidth = widthForCell;
        }
        float columnCount = columns;
        float freeSpace = gridHeight - visibleCount * cellHeight / columnCount;
        float screenCenter = this.width * 0.5F;
        float halfGridWidth = columnCount * cellWidth * 0.5F;
        float gridLeft = screenCenter - halfGridWidth;
        // Rows are laid out top down, starting half the unused height below gridTop. rowY drops
        // only after a row's last column is filled.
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
                if (column == columns - 1) {
                    rowY -= cellHeight;
                }
                column++;
                column %= columns;
            }
        }

        // Online count label and font scale, relative to the online button's source size
        float onlineWidth = onlineButton.width;
        TextureRegion onlineRegion = Assets.landscapeOnlineButtonRegion;
        float scaleW = onlineWidth / onlineRegion.regionWidth;
        float scaleH = onlineButton.height / onlineRegion.regionHeight;
        float fontScale = Math.min(scaleW, scaleH) * (landscape ? 0.84F : 1.0F);
        onlineCountLabel.setWidth(80.0F * scaleW);
        onlineCountLabel.setHeight((landscape ? 20.0F : 28.0F) * scaleH);
        onlineCountLabel.setX(scaleW * 40.0F + onlineButton.x);
        onlineCountLabel.setY(scaleH * 25.0F + onlineButton.y);
        // The font scale is reapplied only when it changed by more than 0.1, so small size changes
        // between passes leave the text as it is.
        if (Math.abs(onlineCountLabel.G - fontScale) > 0.1F) {
            onlineCountLabel.setFontScale(fontScale, fontScale);
        }
        for (int i = 0; i < 6; i++) {
            TextButton button = menuButtons[i];
            if (isMenuButtonShown(button) && Math.abs(button.label.G - fontScale) > 0.1F) {
                button.label.setFontScale(fontScale, fontScale);
            }
        }
        // The badge is a square 65% of the button height. It overlaps the button's top-right
        // corner by 90% of its size.
        float badgeSize = playAndWaitButton.height * 0.65F;
        float rightEdge = playAndWaitButton.x + playAndWaitButton.width;
        float badgeInset = 0.9F * badgeSize;
        playAndWaitBadge.setX(rightEdge - badgeInset);
        playAndWaitBadge.setY(playAndWaitButton.y + playAndWaitButton.height - badgeInset);
        playAndWaitBadge.setSize(badgeSize, badgeSize);

        // Optional side buttons beside the bottom row (orientation 1 only)
        ImageButton[] sideButtons = new ImageButton[4];
        sideButtons[0] = sideButtonOne;
        sideButtons[1] = this.sideButtonTwo;
        boolean sideVisible = true;
        sideButtons[2] = sideButtonThree;
        sideButtons[3] = sideButtonFour;
        boolean hasSideButtons = false;
        // Side buttons are laid out only in orientation 1 and only when at least one exists.
        // Otherwise every existing side button is hidden.
        if (App.getOrientation() == 1) {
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
                    side.visible = false;
                }
            }
        } else {
            float lowestMenuY = this.height;
            TextButton[] currentButtons = getMenuButtons();
            for (int i = 0; i < 6; i++) {
                TextButton button = currentButtons[i];
                if (isMenuButtonShown(button)) {
                    lowestMenuY = Math.min(lowestMenuY, button.y);
                }
            }
            float centerButtonY = bottomCenterButton.y;
            float availableHeight = lowestMenuY - centerButtonY;
            float bottomRowWidth = bottomRightButton.x + bottomRightButton.width - bottomLeftButton.x;
            float occupiedWidth = removeAdsButton.visible || this.freeChipsButton.visible
                    ? bottomRowWidth + Math.max(removeAdsButton.width, this.freeChipsButton.width) * 2.0F
                    : bottomRowWidth;
            // Casting to AndroidGraphics ties this path to the Android backend; any other Graphics
            // implementation throws ClassCastException. The bottom row, and twice the wider corner
            // offer when either offer is visible, is taken from b. A quarter of what remains is
            // the slot width.
            float sideWidth = (((AndroidGraphics) Gdx.graphics).b - occupiedWidth) * 0.25F;
            // Side buttons show only if there are at least 50 units between the bottom row and the
            // lowest menu button and the slots are at least 200 wide. The negated comparisons also
            // hide them when either value is NaN.
            if (!(availableHeight >= 50.0F) || !(sideWidth >= 200.0F)) {
                sideVisible = false;
            }
            for (int i = 0; i < 4; i++) {
                ImageButton side = sideButtons[i];
                if (side != null) {
                    side.visible = sideVisible;
                }
            }
            if (sideVisible) {
                // Slots are counted over existing buttons only, so with fewer than four buttons
                // the earlier slots fill first. Slot 0 sits two widths left of the bottom row and
                // slot 1 directly left of it. Slot 2 sits directly right of the row and slot 3 one
                // width further right.
                int slot = 0;
                for (int i = 0; i < 4; i++) {
                    ImageButton side = sideButtons[i];
                    if (side != null) {
                        float slotX;
                        if (slot < 2) {
                            slotX = bottomLeftButton.x - sideWidth;
                            if (slot == 0) {
                                slotX -= sideWidth;
                            }
                        } else {
                            float rightX = bottomRightButton.x;
                            slotX = bottomRightButton.width + rightX;
                            if (slot == 3) {
                                slotX += sideWidth;
                            }
                        }
                        // Height follows the button's aspect ratio at the slot width. If that is
                        // taller than the available height, the height is clamped and the width
                        // recomputed, and the narrower button is offset within its slot.
                        // Vertically it is centered on the bottom center button.
                        float sideHeight = UiFactory.heightForWidth(side, sideWidth);
                        float fittedWidth;
                        if (sideHeight > availableHeight) {
                            fittedWidth = UiFactory.widthForHeight(side, availableHeight);
                            sideHeight = availableHeight;
                        } else {
                            fittedWidth = sideWidth;
                        }
                        side.setPosition(LayoutMath.offset(sideWidth, fittedWidth, 0.5F, slotX),
                                centerButtonY - (sideHeight - bottomCenterButton.height) * 0.5F);
                        side.setSize(fittedWidth, sideHeight);
                        slot++;
                    }
                }
            }
        }
    }

    @Override
    public final void onHidden() {
        shown = false;
        // This stops the periodic refresh and hides everything outside the menu grid and bottom
        // row. onShown restores it.
        App.scheduler.cancel(refreshTask);
        refreshTask = null;
        removeAdsButton.visible = false;
        removeAdsIcon.visible = false;
        removeAdsLabel.visible = false;
        setFreeChipsVisible(false);
        profileButton.visible = false;
        infoSideButton.visible = false;
        infoButton.visible = false;
    }

    @Override
    public final void onShowing() {
        // Any earlier task is cancelled first, so repeated showings never leave two refresh tasks
        // running.
        App.scheduler.cancel(refreshTask);
        RepeatingTask task = refreshTask = new RepeatingTask(new PeriodicRefresh(this), 0.1F, 10.0F);
        App.scheduler.schedule(task);
    }

    @Override
    public final void onShown() {
        // shown is set first so that later updateFreeChips calls can display the offer. layout
        // runs last so the restored buttons get positions.
        shown = true;
        profileButton.visible = true;
        infoSideButton.visible = true;
        infoButton.visible = true;
        setFreeChipsVisible(App.isRewardAvailable() && getFreeChipsAmount() > 0);
        Gdx.app.postRunnable(new AfterShowRunnable(this));
        layout();
    }

    /**
     * Recreates the menu buttons when the orientation or nearby availability changed,
     * or always when called the first time.
     */
    public final void rebuildMenuButtons(int newOrientation, boolean initial) {
        NearbyDevices nearby = App.nearbyDevices;
        boolean nearbyAvailable;
        // A null provider counts as no nearby devices. The device list is refreshed only while it
        // is empty; a non-empty list is taken as it is.
        if (nearby == null) {
            nearbyAvailable = false;
        } else if (!nearby.devices.isEmpty()) {
            nearbyAvailable = true;
        } else {
            App.nearbyDevices.refresh();
            nearbyAvailable = !App.nearbyDevices.devices.isEmpty();
        }
        // Unless forced, the rebuild is skipped when neither the orientation nor nearby
        // availability changed. Calling this from every layout pass then costs only the
        // availability check.
        if (orientation == newOrientation && nearbyShown == nearbyAvailable && !initial) {
            return;
        }
        orientation = newOrientation;
        nearbyShown = nearbyAvailable;
        // Listeners come off the old buttons before those are dropped. attachMenuListeners at the
        // end puts the same listener objects on the new buttons.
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
        App.resetMenuState();
        if (newOrientation == 2) {
            trainingButton = UiFactory.createPortraitMenuButton(Assets.portraitButtonStyle);
            nearbyButton = UiFactory.createPortraitMenuButton(Assets.portraitButtonStyle);
            betModeButton = UiFactory.createPortraitMenuButton(Assets.portraitAccentButtonStyle);
            onlineButton = UiFactory.createPortraitMenuButton(Assets.portraitOnlineButtonStyle);
            playAndWaitButton = UiFactory.createPortraitMenuButton(Assets.portraitAccentButtonStyle);
        } else {
            trainingButton = UiFactory.createLandscapeMenuButton(Assets.landscapeButtonRegion);
            nearbyButton = UiFactory.createLandscapeMenuButton(Assets.landscapeButtonRegion);
            betModeButton = UiFactory.createLandscapeMenuButton(Assets.landscapeAccentButtonRegion);
            onlineButton = UiFactory.createLandscapeMenuButton(Assets.landscapeOnlineButtonRegion);
            playAndWaitButton = UiFactory.createLandscapeMenuButton(Assets.landscapeAccentButtonRegion);
        }
        TextButton[] newButtons = getMenuButtons();
        for (int i = 0; i < 6; i++) {
            TextButton button = newButtons[i];
            // The nearby button is always created but is only added to the stage when nearby
            // devices exist. Its listener is attached either way.
            if (isMenuButtonShown(button)) {
                addActor(button);
            }
        }
        if (initial) {
            // The badge and count label are created only on the first build and survive every
            // later rebuild.
            addActor(playAndWaitBadge = new StatusBadge(2));
            Label.LabelStyle countStyle = new Label.LabelStyle();
            countStyle.font = Assets.mainFont;
            countStyle.fontColor = UiFactory.color(193, 1, 1);
            (onlineCountLabel = new Label("", countStyle)).setAlignment(1);
            Actor countLabel = onlineCountLabel;
            countLabel.touchable = 2;
            addActor(countLabel);
        } else {
            // re-add so they stay above the new buttons
            removeActor(playAndWaitBadge);
            removeActor(onlineCountLabel);
            addActor(playAndWaitBadge);
            addActor(onlineCountLabel);
        }
        updateTexts();
        attachMenuListeners();
    }

    /**
     * The first slot is always empty.
     */
    public final TextButton[] getMenuButtons() {
        // Every loop over this array assumes exactly six entries. isMenuButtonShown filters out
        // the null first slot.
        return new TextButton[]{null, trainingButton, nearbyButton, betModeButton, onlineButton, playAndWaitButton};
    }

    public final void detachMenuListeners() {
        detachListener(trainingButton, trainingListener);
        detachListener(nearbyButton, nearbyListener);
        detachListener(betModeButton, betModeListener);
        detachListener(onlineButton, onlineListener);
        detachListener(playAndWaitButton, playAndWaitListener);
    }

    public final void updateTexts() {
        trainingButton.setText(App.getString("TRAINING"));
        TextButton nearby = nearbyButton;
        if (nearby != null) {
            nearby.setText(App.getString("NEARBY"));
        }
        betModeButton.setText(App.getString("BET_MODE_TITLE"));
        onlineButton.setText(App.getString("ONLINE"));
        playAndWaitButton.setText(App.getString("PLAY_AND_WAIT"));
        freeChipsLabel.setText(App.getString("FREE_CHIPS"));
        removeAdsLabel.setText(App.getString("REMOVE_ADS"));
    }

    public final void attachMenuListeners() {
        // Detaching first makes repeated calls harmless, since a ClickListener added twice would
        // fire twice per click. Each listener is created once and reused across rebuilds. It reads
        // the current button field when clicked, so it keeps working after the buttons are
        // replaced.
        detachMenuListeners();
        if (trainingListener == null) {
            trainingListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    GameScreen screen = GameScreen.this;
                    if (GameScreen.consumeClick(screen, screen.trainingButton)) {
                        Logger.info("Clicked Training");
                        MenuScreen menuScreen = (MenuScreen) screen;
                        ((Analytics) App.getAnalytics()).logEvent("click_training");
                        MainScreen mainScreen = menuScreen.mainScreen;
                        mainScreen.showPage(mainScreen.trainingPage, true);
                    }
                }
            };
        }
        if (nearbyListener == null && nearbyButton != null) {
            nearbyListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    GameScreen screen = GameScreen.this;
                    if (GameScreen.consumeClick(screen, screen.nearbyButton)) {
                        Logger.info("Clicked Nearby");
                        MenuScreen menuScreen = (MenuScreen) screen;
                        ((Analytics) App.getAnalytics()).logEvent("click_nearby");
                        MainScreen mainScreen = menuScreen.mainScreen;
                        mainScreen.showPage(mainScreen.nearbyPage, true);
                    }
                }
            };
        }
        if (betModeListener == null) {
            betModeListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    GameScreen screen = GameScreen.this;
                    if (GameScreen.consumeClick(screen, screen.betModeButton)) {
                        MenuScreen menuScreen = (MenuScreen) screen;
                        ((Analytics) App.getAnalytics()).logEvent("click_bet");
                        MainScreen mainScreen = menuScreen.mainScreen;
                        mainScreen.showPage(mainScreen.betPage, true);
                    }
                }
            };
        }
        if (onlineListener == null) {
            onlineListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    GameScreen screen = GameScreen.this;
                    if (GameScreen.consumeClick(screen, screen.onlineButton)) {
                        MenuScreen menuScreen = (MenuScreen) screen;
                        ((Analytics) App.getAnalytics()).logEvent("click_online");
                        MainScreen mainScreen = menuScreen.mainScreen;
                        mainScreen.showOnlinePage(mainScreen.onlinePage);
                    }
                }
            };
        }
        if (playAndWaitListener == null) {
            playAndWaitListener = new ClickListener() {
                @Override
                public final void clicked(InputEvent event, float x, float y) {
                    GameScreen screen = GameScreen.this;
                    if (GameScreen.consumeClick(screen, screen.playAndWaitButton)) {
                        MenuScreen menuScreen = (MenuScreen) screen;
                        ((Analytics) App.getAnalytics()).logEvent("click_play_and_wait");
                        MainScreen mainScreen = menuScreen.mainScreen;
                        mainScreen.showOnlinePage(mainScreen.playAndWaitPage);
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

    public final void updateLockState() {
        // Locking also calls ClickGuard.block(400). The same flag goes to seven controls; the
        // training and nearby buttons are left as they are.
        boolean unlocked = !locked;
        if (!unlocked) {
            ClickGuard.block(400);
        }
        betModeButton.r0 = unlocked;
        onlineButton.r0 = unlocked;
        playAndWaitButton.r0 = unlocked;
        infoButton.r0 = unlocked;
        freeChipsButton.r0 = unlocked;
        profileButton.r0 = unlocked;
        bottomCenterButton.r0 = unlocked;
    }

    public final void setFreeChipsVisible(boolean visible) {
        freeChipsButton.visible = visible;
        freeChipsIcon.visible = visible;
        freeChipsLabel.visible = visible;
        freeChipsAmountLabel.visible = visible;
    }

    public final boolean isMenuButtonShown(TextButton button) {
        // Null entries count as hidden. The nearby button follows the availability found by the
        // last rebuild.
        if (button == null) {
            return false;
        }
        if (button == nearbyButton) {
            return nearbyShown;
        }
        return true;
    }

    public final void updateOnlineCount() {
        if (App.onlineCountKnown) {
            onlineCountLabel.setText(App.formatCount(App.onlineCount));
        } else {
            // "--" stays until the online count is known.
            onlineCountLabel.setText("--");
        }
    }

    public final void updateBackground() {
        Texture texture = BackgroundProvider.getInstance().getTexture();
        Image background = backgroundImage;
        // Textures are compared by identity. The drawable is replaced and layout rerun only when
        // the provider returns a different texture, so refresh does not relayout on every call.
        if (((TextureRegionDrawable) background.drawable).region.texture != texture) {
            background.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
            layout();
        }
    }
}
