/*
 * Shop screen that pages through ThemeManager's themes one at a time, plus an 'all themes' page at
 * the index one past the last theme when that store product exists. The selection lives in three
 * fields that selectThemeIndex sets before it swaps the preview texture and refreshes the buy
 * button, lock icon, arrows and title. purchaseSelected and selectAdjacentTheme act on a given
 * screen's selection. The constructor registers listeners with the dispatcher's user, theme, data
 * and owned-product lists.
 */
package app.ui2;

import app.events.AppEventBus;
import app.model.AppLogger;
import app.store.Product;
import app.store.StoreManager;
import app.ui.MessageDialog;
import app.ui.NotEnoughChipsDialog;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.Theme;
import app.jalnerex.ThemeInfo;
import app.jalnerex.ThemeManager;
import app.jalnerex.UiHelper;
import app.jalnerex.SyncState;
import game.service.ProtocolNames;
import game.service.EnumMappers;

import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * The shop screen that displays the available themes.
 */
public final class ThemeShopScreen extends WidgetGroup {
    public Image rootTable;
    public Label titleLabel;
    public Image statusIcon;
    public Image previewFrame;
    public Image previewTable;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public TextButton buyButton;
    /**
     * Name of the selected theme, or null on the all-themes page or before any valid selection;
     * getSelectedTheme resolves it through ThemeManager.
     */
    public String selectedThemeName;
    /**
     * True while the page one past the last theme is shown; selectedThemeName is null then.
     */
    public boolean allThemesSelected;
    /**
     * Localization key for the title: the theme's nkey, or ALL_THEMES on the extra page.
     */
    public String selectedThemeKey;
    public ScreenResumeListener themeChangeListener;
    public ItemSelectListener userListener;
    /**
     * The same RefreshAction is registered as both a data listener and an owned-products listener.
     */
    public RefreshAction balanceListener;

    /**
     * Constructs a ThemeShopScreen object.
     */
    public ThemeShopScreen() {
        Texture background = Assets.themesBackground;
        Image backgroundImage = new Image(new TextureRegionDrawable(new TextureRegion(background)));
        rootTable = backgroundImage;
        backgroundImage.setTouchable(Touchable.disabled);
        addActor(backgroundImage);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font38;
        labelStyle.fontColor = Color.WHITE;
        (titleLabel = new Label("", labelStyle)).setAlignment(1);
        Actor titleActor = titleLabel;
        titleActor.setTouchable(Touchable.disabled);
        addActor(titleActor);
        addActor(previewTable = new Image());
        NinePatch framePatch = new NinePatch(Assets.semiTransparentRectFrame, 10, 10, 10, 10);
        NinePatchDrawable frameDrawable = new NinePatchDrawable(framePatch);
        addActor(previewFrame = new Image(frameDrawable));
        addActor(statusIcon = new Image(new TextureRegionDrawable(Assets.lock)));
        (prevButton = UiHelper.buildButtonFromDrawable(Assets.arrowLeftButton)).addListener(new ConfirmClickListener3(this));
        addActor(prevButton);
        (nextButton = UiHelper.buildButtonFromDrawable(Assets.arrowRightButton)).addListener(new TapToggleHandler(this));
        addActor(nextButton);
        (buyButton = UiHelper.createLabel(Assets.greenLargeButton)).addListener(new ThemeTapHandler(this));
        UiHelper.setLabelStyleSize(buyButton.getStyle(), 6.0F, 5.0F);
        addActor(buyButton);
        // initSelection must run after every widget exists, because it toggles their visibility
        // and calls selectThemeIndex, which writes to the preview, buttons and label.
        initSelection();
        // If AppState.theme isn't in the list, indexOf returns -1 and selectThemeIndex only logs
        // an error, so the choice made by initSelection stays.
        selectTheme(AppState.theme);
        ScreenResumeListener resumeListener = themeChangeListener = new ScreenResumeListener(this);
        userListener = new ItemSelectListener(this);
        balanceListener = new RefreshAction(this);
        AppEventBus.addUnique(resumeListener, AppState.dispatcher.userListeners);
        AppState.dispatcher.addThemeListener(userListener);
        AppState.dispatcher.addDataListener(balanceListener);
        AppState.dispatcher.addOwnedProductsListener(balanceListener);
    }

    @Override
    public final void layout() {
        AppLogger.debug("Layout");
        // scaleX and scaleY map the background texture's preferred size onto the screen. Later
        // positions use those design units, for example a title top at 580 and a buy button 20
        // from the bottom.
        float scaleX = getWidth() / rootTable.getPrefWidth();
        float scaleY = getHeight() / rootTable.getPrefHeight();
        rootTable.setSize(getWidth(), getHeight());
        rootTable.setPosition(0.0F, 0.0F);
        // With no themes only the background is sized; initSelection already hid every other
        // widget.
        if (getThemes().isEmpty()) {
            return;
        }
        // The other widgets are placed only once a theme or the all-themes page is selected.
        if ((selectedThemeName != null || allThemesSelected) && previewTable != null) {
            titleLabel.setWidth(getWidth() * 0.92F);
            titleLabel.setHeight(40.0F * scaleY);
            Label label = titleLabel;
            float labelCenter = getWidth() * 0.5F;
            ProtocolNames.setOffset(label.getWidth(), 0.5F, labelCenter, label);
            Actor titleActor = titleLabel;
            titleActor.setY(580.0F * scaleY - titleActor.getHeight());
            if (Math.abs(titleLabel.getFontScaleY() - scaleY) > 0.001F) {
                titleLabel.setFontScale(scaleY, scaleY);
            }
            TextButton buy = buyButton;
            buy.setWidth(buy.getPrefWidth() * scaleX);
            buy.setHeight(buy.getPrefHeight() * scaleY);
            float buyCenter = getWidth() * 0.5F;
            ProtocolNames.setOffset(buy.getWidth(), 0.5F, buyCenter, buy);
            Actor buyActor = buyButton;
            float margin = 20.0F * scaleY;
            buyActor.setY(margin);
            float titleY = titleLabel.getY();
            // The preview is centred in the gap between the buy button's top and the title's
            // bottom, and a 20-unit scaled margin is removed from both ends of its height.
            float freeHeight = titleY - (buyActor.getY() + buyActor.getHeight());
            float centerY = titleY - freeHeight * 0.5F;
            float maxWidth = getWidth() * 0.65F;
            float previewHeight = freeHeight - margin * 2.0F;
            // The width follows the preview's aspect ratio and is capped at 65% of the screen
            // width, in which case the height is recomputed. Example: a free height of 400 gives a
            // height of 360, and a 200x100 preview becomes 720 wide; on a 600-wide screen (cap
            // 390) it ends up 390x195.
            float previewWidth = previewTable.getPrefWidth() * previewHeight / previewTable.getPrefHeight();
            if (previewWidth > maxWidth) {
                previewHeight = previewTable.getPrefHeight() * maxWidth / previewTable.getPrefWidth();
                previewWidth = maxWidth;
            }
            previewTable.setSize(previewWidth, previewHeight);
            Image preview = previewTable;
            float previewCenter = getWidth() * 0.5F;
            EnumMappers.applyDelta(preview.getWidth(), 0.5F, previewCenter, preview);
            Actor previewActor = previewTable;
            previewActor.setY(centerY - previewActor.getHeight() * 0.5F);
            // The frame is 6 scaled units larger than the preview in each dimension, and its Y is
            // 3 scaled units lower, so the extra height splits evenly above and below.
            previewFrame.setWidth(scaleX * 6.0F + previewTable.getWidth());
            previewFrame.setHeight(6.0F * scaleY + previewTable.getHeight());
            Image frame = previewFrame;
            EnumMappers.applyDelta(scaleX, 3.0F, previewTable.getX(), frame);
            previewFrame.setY(previewTable.getY() - 3.0F * scaleY);
            Image icon = statusIcon;
            icon.setWidth(icon.getPrefWidth() * scaleX);
            icon.setHeight(icon.getPrefHeight() * scaleY);
            float iconCenter = getWidth() * 0.5F;
            EnumMappers.applyDelta(icon.getWidth(), 0.5F, iconCenter, icon);
            Actor iconActor = statusIcon;
            iconActor.setY(centerY - iconActor.getHeight() * 0.5F);
            // Each arrow takes half of the width left beside the 65% cap, matches the preview
            // height, sits 10 from its screen edge and is centred on the preview's vertical
            // centre.
            prevButton.setWidth((getWidth() - maxWidth) * 0.5F);
            prevButton.setHeight(previewTable.getHeight());
            prevButton.setX(10.0F);
            Actor prevActor = prevButton;
            prevActor.setY(centerY - prevActor.getHeight() * 0.5F);
            nextButton.setWidth((getWidth() - maxWidth) * 0.5F);
            nextButton.setHeight(previewTable.getHeight());
            Actor nextActor = nextButton;
            nextActor.setX(getWidth() - nextActor.getWidth() - 10.0F);
            nextActor.setY(centerY - nextActor.getHeight() * 0.5F);
        }
    }

    /**
     * Returns the selected theme.
     */
    public final Theme getSelectedTheme() {
        return selectedThemeName != null ? ThemeManager.getInstance().getTheme(selectedThemeName) : null;
    }

    /**
     * Select a theme; the index one past the last theme selects "all themes".
     *
     * @param idx The index
     */
    public final void selectThemeIndex(int idx) {
        ArrayList themeList = getThemes();
        if (themeList != null && !themeList.isEmpty()) {
            // Valid indices run from 0 to size inclusive. size means the all-themes page and is
            // accepted only when that product exists, so with 5 themes, 5 selects all themes and 6
            // is rejected.
            if (idx >= 0 && idx <= themeList.size()) {
                if (idx == themeList.size() && getAllThemesProduct() == null) {
                    AppLogger.error("Index out of bounds: " + idx);
                    return;
                }
                if (idx == themeList.size()) {
                    allThemesSelected = true;
                    selectedThemeName = null;
                    selectedThemeKey = "ALL_THEMES";
                    // The all-themes page clears the theme name and shows a fixed preview texture.
                    Texture texture = Assets.allThemes;
                    TextureRegion region = new TextureRegion(texture);
                    previewTable.setDrawable(new TextureRegionDrawable(region));
                } else {
                    allThemesSelected = false;
                    Theme theme = (Theme) themeList.get(idx);
                    ThemeInfo info = theme.info;
                    selectedThemeName = info.name;
                    selectedThemeKey = info.nkey;
                    Texture texture = theme.getBackground();
                    TextureRegion region = new TextureRegion(texture);
                    previewTable.setDrawable(new TextureRegionDrawable(region));
                }
                updateButtons();
                ArrayList themes = getThemes();
                Theme selected = getSelectedTheme();
                if (themes != null && !themes.isEmpty()) {
                    // With a single theme both arrows hide. Otherwise prev shows past index 0, and
                    // next shows before the last theme, or on the last one when the all-themes
                    // product exists and some theme is unowned. The all-themes page shows only
                    // prev, and an unresolved name hides both.
                    if (selectedThemeName != null && selected != null) {
                        if (themes.size() == 1) {
                            prevButton.setVisible(false);
                            nextButton.setVisible(false);
                        } else {
                            int selIndex = themes.indexOf(selected);
                            prevButton.setVisible(selIndex > 0);
                            nextButton.setVisible(selIndex < themes.size() - 1 || getAllThemesProduct() != null && hasUnownedTheme());
                        }
                    } else {
                        prevButton.setVisible(allThemesSelected);
                        nextButton.setVisible(false);
                    }
                } else {
                    prevButton.setVisible(false);
                    nextButton.setVisible(false);
                }
                refreshTitle();
                return;
            }
            // A rejected index only logs and leaves the current selection unchanged.
            AppLogger.error("Index out of bounds: " + idx);
            return;
        }
        AppLogger.error("No themes!");
    }

    /**
     * Updates the buttons and shows the localized title of the current selection.
     */
    public final void refreshTitle() {
        updateButtons();
        String key = selectedThemeKey;
        // A null or empty key blanks the title instead of localizing it.
        if (key != null && !key.isEmpty()) {
            titleLabel.setText(AppState.localize(selectedThemeKey));
        } else {
            titleLabel.setText("");
        }
    }

    public final void selectTheme(Theme theme) {
        ArrayList themes = getThemes();
        if (themes != null) {
            selectThemeIndex(themes.indexOf(theme));
        }
    }

    /**
     * Shows, hides and labels the action buttons based on the current state.
     */
    public final void updateButtons() {
        // On the all-themes page the buy button shows only when the product exists and reads
        // BUY_FOR with its title; this branch leaves statusIcon as it was.
        if (allThemesSelected) {
            Product prd = getAllThemesProduct();
            TextButton button = buyButton;
            button.setVisible(prd != null);
            if (prd == null) {
                AppLogger.error("No all themes product!");
            } else {
                button.setText(AppState.formatString("BUY_FOR", prd.title));
            }
        } else {
            ArrayList themes = getThemes();
            Theme selTheme = getSelectedTheme();
            // The lock icon marks a selected theme that isn't owned.
            statusIcon.setVisible(selTheme != null && !isThemeOwned(selTheme));
            // The button hides for the theme already active in AppState, an unresolved theme or an
            // empty list. An owned theme offers THEME_APPLY_THEME, and an unowned one a BUY_FOR
            // price.
            if (AppState.theme != selTheme && selectedThemeName != null && selTheme != null && !themes.isEmpty()) {
                buyButton.setVisible(true);
                if (isThemeOwned(selTheme)) {
                    buyButton.setText(AppState.localize("THEME_APPLY_THEME"));
                } else {
                    TextButton button = buyButton;
                    Object[] args = new Object[1];
                    Product product = findThemeProduct(selTheme);
                    String price;
                    if (product != null && !product.owned) {
                        // A positive timeoutMillis, the chip price that purchaseSelected checks
                        // against the balance, is shown with ' *' appended, so 500 gives '500 *'.
                        // Otherwise the trimmed product title is used. A missing, owned or
                        // untitled product passes null to formatString.
                        if (product.timeoutMillis > 0L) {
                            price = product.timeoutMillis + " *";
                        } else {
                            String title = product.title;
                            if (title != null && !title.trim().isEmpty()) {
                                price = product.title.trim();
                            } else {
                                price = null;
                            }
                        }
                    } else {
                        price = null;
                    }
                    args[0] = price;
                    button.setText(AppState.formatString("BUY_FOR", args));
                }
            } else {
                buyButton.setVisible(false);
            }
        }
    }

    /**
     * Shows the widgets if there are themes and selects the initial theme.
     */
    public final void initSelection() {
        ArrayList themes = getThemes();
        // All shop widgets share one visibility flag and are hidden when there are no themes.
        boolean visible = !themes.isEmpty();
        selectedThemeName = null;
        titleLabel.setVisible(visible);
        statusIcon.setVisible(visible);
        prevButton.setVisible(visible);
        nextButton.setVisible(visible);
        buyButton.setVisible(visible);
        previewFrame.setVisible(visible);
        if (visible) {
            ThemeManager manager = ThemeManager.getInstance();
            Theme current = manager.getTheme(Settings.theme);
            // A theme matching Settings.theme wins. Until a match is found, each enabled theme
            // overwrites idx, so without a match the last enabled theme is chosen, and with none
            // idx stays -1 and selectThemeIndex logs an error. For example, enabled flags true,
            // false, true with no match give 2.
            int idx = -1;
            for (int i = 0; i < themes.size(); i++) {
                if (themes.get(i) == current) {
                    idx = i;
                    break;
                }
                if (((Theme) themes.get(i)).info.enabled) {
                    idx = i;
                }
            }
            selectThemeIndex(idx);
        }
        // layout runs even with no themes, so the background is still sized to the screen.
        layout();
    }

    /**
     * Check whether a theme is owned.
     *
     * @param theme The theme
     * @return True if owned
     */
    public static boolean isThemeOwned(Theme theme) {
        String item = theme.info.item;
        // A theme with no store item is free and counts as owned; every theme counts as owned once
        // hasOwnedTypeTwo is true.
        return item == null || item.isEmpty() || StoreManager.getInstance().isOwned(item) || StoreManager.getInstance().hasOwnedTypeTwo();
    }

    /**
     * Returns the "all themes" product or null.
     */
    public static Product getAllThemesProduct() {
        ArrayList products = StoreManager.getInstance().getProductsByType(2);
        // The first product of store type 2 is the all-themes product; an empty list means that
        // page isn't offered.
        return products.isEmpty() ? null : (Product) products.get(0);
    }

    /**
     * Purchase the selected theme or the "all themes" upgrade.
     */
    public static void purchaseSelected(ThemeShopScreen screen) {
        // When not online-ready, a connection-error popup is shown and nothing is bought.
        if (!AppState.onlineReady) {
            AppLogger.error("Not ready");
            AppState.showPopup(new MessageDialog(AppState.localize("CONNECTION_ERROR_GENERAL")), null);
        } else if (screen.allThemesSelected) {
            // The all-themes product is requested only while some theme is still unowned and the
            // product exists.
            if (!hasUnownedTheme()) {
                AppLogger.error("All themes are owned!");
            } else {
                Product allThemes = getAllThemesProduct();
                if (allThemes == null) {
                    AppLogger.error("No AllThemes product!");
                } else {
                    StoreManager.getInstance().requestPurchase(allThemes);
                }
            }
        } else {
            Theme theme = screen.getSelectedTheme();
            if (theme == null) {
                AppLogger.error("Null theme!");
            } else {
                Product product = findThemeProduct(theme);
                ThemeInfo info = theme.info;
                if (product == null) {
                    AppLogger.error("Null product! Theme: " + info.name);
                } else {
                    Product priced = findThemeProduct(theme);
                    // The chip price is the product's timeoutMillis while it is unowned. A price
                    // of zero or less, which includes an owned product, only logs a warning and
                    // buys nothing.
                    long price;
                    if (priced != null && !priced.owned) {
                        price = priced.timeoutMillis;
                    } else {
                        price = 0L;
                    }
                    if (price <= 0L) {
                        AppLogger.warn("Theme: " + info.name + ". Price: " + price);
                    } else {
                        SyncState user = AppState.currentUser;
                        if (user == null) {
                            AppLogger.error("Null user!");
                        } else if (user.balance < price) {
                            AppLogger.warn("Insufficient funds!");
                            AppState.showPopup(new NotEnoughChipsDialog(), null);
                        } else {
                            StoreManager.getInstance().requestPurchase(product);
                        }
                    }
                }
            }
        }
    }

    /**
     * Navigates to an adjacent theme.
     *
     * @param previous true to move to the previous theme, false to move to the next one
     */
    public static void selectAdjacentTheme(ThemeShopScreen screen, boolean previous) {
        ArrayList themes = getThemes();
        if (themes.isEmpty()) {
            AppLogger.error("No themes!");
        } else if (screen.allThemesSelected) {
            if (previous) {
                screen.selectThemeIndex(themes.size() - 1);
            } else {
                AppLogger.error("Navigating right when All Themes is displayed!");
            }
        } else if (screen.selectedThemeName == null) {
            AppLogger.error("No current theme!");
        } else {
            // Moving forward from the last theme gives idx equal to size, the all-themes page,
            // which selectThemeIndex accepts only when that product exists. Moving back from 0
            // gives -1 and is rejected here.
            int idx = themes.indexOf(screen.getSelectedTheme()) + (previous ? -1 : 1);
            if (idx >= 0 && idx <= themes.size()) {
                screen.selectThemeIndex(idx);
            } else {
                AppLogger.error("Index out of bounds: " + idx);
            }
        }
    }

    public static ArrayList getThemes() {
        return ThemeManager.getInstance().themes;
    }

    /**
     * Returns the product for the specified theme or null, if not found.
     */
    public static Product findThemeProduct(Theme theme) {
        String item = theme.info.item;
        if (item != null && !item.isEmpty()) {
            // Linear search for the first product whose SKU equals the theme's item; a theme
            // without an item never has a product.
            for (Product product : (ArrayList<Product>) StoreManager.getInstance().getAllProducts()) {
                if (product.sku.equals(item)) {
                    return product;
                }
            }
        }
        return null;
    }

    /**
     * Checks whether at least one theme in the shop is not owned yet.
     *
     * @return True if the shop has at least one unowned theme.
     */
    public static boolean hasUnownedTheme() {
        // Owning a type-2 product returns false at once, in line with isThemeOwned, which treats
        // every theme as owned in that case.
        if (StoreManager.getInstance().hasOwnedTypeTwo()) {
            return false;
        }
        for (Theme theme : (ArrayList<Theme>) getThemes()) {
            if (!isThemeOwned(theme)) {
                return true;
            }
        }
        return false;
    }
}
