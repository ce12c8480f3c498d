/*
 * Market screen with two pages, coins (GameTableScreen) and themes (ThemeShopScreen), switched by
 * two tab buttons. selectTab decides which page is visible and which tab is checked, using 1 for
 * coins and 2 for themes; the two tab listeners call it on clicks. The constructor registers a
 * CloseListener as language listener and a DeferredCallback as market store listener on
 * AppState.dispatcher, then fills the texts through applyLocalizedText. layout scales fixed
 * positions from the 603x994 design space, the same size BaseScreen reports as preferred.
 */
package app.screens;

import app.events.AppEventBus;
import com.badlogic.gdx.graphics.Color;
import app.model.AppLogger;
import app.ui2.GameTableScreen;
import app.ui2.DetailPanel;
import app.ui2.ThemeShopScreen;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;

public final class MarketScreen extends BaseScreen {
	/**
	 * 0 matches selectedTab's default value before the constructor's selectTab call.
	 */
	public static final int NO_SECTION;
	public GameTableScreen coinsPage;
	public CloseListener mainListener;
	public DeferredCallback marketListener;
	public int selectedTab;
	public TextButton coinsTab;
	public TextButton themesTab;
	public ThemeShopScreen themesPage;

	static {
		NO_SECTION = 0;
	}

	public MarketScreen() {
		coinsPage = new GameTableScreen();
		themesPage = new ThemeShopScreen();
		addActor(coinsPage);
		addActor(themesPage);
		TextButton.TextButtonStyle tabStyle = new TextButton.TextButtonStyle();
		tabStyle.font = Assets.font38;
		tabStyle.fontColor = new Color(0.9f, 0.9f, 0.9f, 1.0f);
		tabStyle.checkedFontColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
		tabStyle.downFontColor = new Color(0.8f, 0.8f, 0.8f, 1.0f);
		tabStyle.disabledFontColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
		UiHelper.setLabelStyleSize(tabStyle, 0.0f, 1.0f);
		TextButton coins = new TextButton("", tabStyle);
		coinsTab = coins;
		addActor(coins);
		TextButton themes = new TextButton("", tabStyle);
		themesTab = themes;
		addActor(themes);
		createBackButton();
		createTitle();
		// force makes this first call set the checked and visible states no matter what
		// selectedTab holds.
		selectTab(1, true);
		coinsTab.addListener(new CoinsTabClickListener(this));
		themesTab.addListener(new ThemesTabClickListener(this));
		mainListener = new CloseListener(this);
		marketListener = new DeferredCallback(this);
		AppState.dispatcher.addLanguageListener(mainListener);
		AppEventBus dispatcher = AppState.dispatcher;
		AppEventBus.addUnique(marketListener, dispatcher.marketStoreListeners);
		applyLocalizedText();
		pack();
	}

	@Override
	public final void layout() {
		super.layout();
		AppLogger.info("Layout");
		// At a width of 1206 the ratio is 2: tabs become 404 wide, at x 124 and x 676.
		float widthRatio = getWidth() / 603.0f;
		float heightRatio = getHeight() / 994.0f;
		float tabWidth = widthRatio * 202.0f;
		float tabHeight = 66.0f * heightRatio;
		float tabY = 810.0f * heightRatio;
		coinsPage.setWidth(getWidth());
		// Both pages fill the area below the title and overlap; selectTab's visibility flags
		// decide which one shows.
		coinsPage.setHeight(getTitleHeight());
		coinsPage.setPosition(0.0f, 0.0f);
		themesPage.setWidth(getWidth());
		themesPage.setHeight(getTitleHeight());
		themesPage.setPosition(0.0f, 0.0f);
		coinsTab.setSize(tabWidth, tabHeight);
		coinsTab.setPosition(62.0f * widthRatio, tabY);
		themesTab.setSize(tabWidth, tabHeight);
		themesTab.setPosition(338.0f * widthRatio, tabY);
	}

	public final void applyLocalizedText() {
		setTitle(AppState.localize("MARKET"));
		coinsTab.setText(AppState.localize("COINS"));
		themesTab.setText(AppState.localize("THEMES"));
		DetailPanel bar = coinsPage.bar;
		// The coins page's bar and offers label are checked for null before use.
		if(bar != null) {
			bar.refreshActionText();
		}
		Label offersLabel = coinsPage.offersLabel;
		if(offersLabel != null) {
			offersLabel.setText(AppState.localize("FREE_OFFERS"));
		}
		themesPage.refreshTitle();
	}

	public final void selectTab(int tab, boolean force) {
		// Without force, selecting the current tab does nothing. Any value other than 1 or 2 hides
		// both pages and unchecks both tabs.
		if(selectedTab != tab || force) {
			coinsTab.setChecked(tab == 1);
			themesTab.setChecked(tab == 2);
			coinsPage.setVisible(tab == 1);
			themesPage.setVisible(tab == 2);
			selectedTab = tab;
		}
	}
}
