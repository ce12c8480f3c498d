/*
 * Hosts the app's single scene2d stage and decides which full-screen view and which popup dialog
 * are showing. The constructor builds every view once and parks most of them hidden to the right
 * of the design area. It then pushes the home view, and from there pushView, goBack and
 * transitionViews slide views on and off a back stack. The animating flag is the shared state:
 * while it is set, new views and dismissals wait in lists. Each setAnimating(false) call handles
 * one waiting item, so every finished animation can start the next one. resize and positionPopup
 * scale views and dialogs from a 603 by 1072 design size into the inset area, and dispose
 * unregisters each view's listeners from the app-wide dispatcher.
 */
package app.game3;

import android.opengl.GLES20;

import com.badlogic.gdx.Gdx;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import ads.DeviceInfoProvider;
import ads.KeepScreenOnRunnable;

import app.events.AppEventBus;

import app.model.AppLogger;
import app.scene.ScreenBase;
import app.model.IntQuad;
import app.model.ItemList;
import app.model.Timer;

import app.store.AppStore;
import app.store.Product;
import app.store.StoreManager;

import util.IntArrays;

import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;

import game.service.Platform;
import game.service.ProtocolNames;

import app.ui.BaseDialog;
import app.ui.ChallengeDialog;
import app.ui.ChipsOfferDialog;
import app.ui.ChipsShopScreen;
import app.ui.ChangePasswordDialog;
import app.ui.EmailDialog;
import app.ui.LoginScreen;
import app.ui.LuckyOfferPopup;
import app.ui.NicknameScreen;
import app.ui.OfferPopup;
import app.ui.RegisterScreen;
import app.ui.ServerNotificationDialog;
import app.ui.SupportScreen;

import app.screens.BaseScreen;
import app.screens.FriendSearchScreen;
import app.screens.FriendsScreen;
import app.screens.GameListScreen;
import app.screens.HistoryScreen;
import app.screens.LobbyScreen2;
import app.screens.InstructionsScreen;
import app.screens.LeaderboardScreen;
import app.screens.LobbyScreen;
import app.screens.MarketScreen;
import app.screens.MenuScreen;
import app.screens.LobbyScreen3;
import app.screens.ResetListener;
import app.screens.StatisticsScreen;
import app.screens.TitleScreen;
import app.screens.TrainingScreen;

import app.ui2.ChallengeStatusPanel;
import app.ui2.DeviceListPanel;
import app.ui2.BuddiesPanel;
import app.ui2.GameListPanel;
import app.ui2.MainMenuScreen;
import app.ui2.SummaryRow;
import app.ui2.PlayerPanel;
import app.ui2.ScoreSheetLayout2;
import app.screens.HostedScreen;
import app.ui2.LeaderboardPanel;
import app.ui2.LeaderboardScreen2;
import app.ui2.GameTableScreen;
import app.ui2.MarketListPanel;
import app.ui2.PlayerSlot2;
import app.ui2.ThemeShopScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.badlogic.gdx.AbstractInput;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.Scaling;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class GameScreen extends ScreenBase {
	public final ScreenViewport viewport;
	public final Stage stage;
	/**
	 * Back stack of views, with the last element as the top view. pushView removes a view before
	 * appending it, so each view appears at most once, and pushing the home view empties the stack
	 * first.
	 */
	public final ArrayList viewStack;
	/**
	 * Views requested while an animation runs; setAnimating(false) pushes the first one only after
	 * any waiting popup work has been handled.
	 */
	public final ArrayList deferredViews;
	/**
	 * Popups waiting to be shown, one per setAnimating(false) call, and only while no popup is
	 * pending.
	 */
	public final ArrayList queuedPopups;
	/**
	 * Filled by delayPopup; drained like queuedPopups, but also held back while the game board
	 * reports pending games.
	 */
	public final ArrayList delayedPopups;
	/**
	 * Dialogs whose dismissal was requested during an animation; setAnimating(false) hands them to
	 * AppState.hidePopup before any queued popup is shown.
	 */
	public final ArrayList pendingViews;
	/**
	 * Offers from showOffer whose store exists but none of whose products could be found.
	 */
	public final ArrayList unavailableOffers;
	/**
	 * Wall-clock milliseconds, 1500 after construction; render ends the intro animating state once
	 * this time passes.
	 */
	public final long introDeadline;

	/**
	 * Every view in a fixed order, walked by pause, resume and resize; nulls are skipped there.
	 */
	public final BaseScreen[] views;

	public OfferImageLoader lifecycleHandler;
	public AchievementCountCallback backKeyHandler;
	public PendingOffersCallback pendingOffersCallback;

	public TutorialScreenHolder header;
	public SettingsScreenTask homeView;

	public FriendsScreen toolbar;

	public HudScreenHolder footer;

	public MenuScreenTask boardView;

	public GameScreenHolder tutorialView;

	public TitleScreen rewardsView;
	public GameListScreen statsView;
	public MainMenuListener gameBoard;

	public LeaderboardScreen storeView;
	public HistoryScreen profileView;
	public StatisticsScreen settingsView;
	public SettingsScreenHolder hudView;

	public FriendSearchScreen leaderboardView;

	public InstructionsScreen promoView;
	public MarketScreen dailyView;
	public Image overlayStage;
	public Image uiStage;

	/**
	 * Popup kept beneath pendingPopup: dismissing it also slides out pendingPopup, and dismissing
	 * pendingPopup makes this one the pending popup again.
	 */
	public BaseDialog activePopup;
	/**
	 * Topmost popup. goBack dismisses it before anything else, and while it is set no queued popup
	 * is shown and the dimming overlay stays up.
	 */
	public BaseDialog pendingPopup;

	public KeyboardInputListener touchListener;

	public boolean introDone;
	/**
	 * True while a view slide, popup dismissal or the intro runs; changed through setAnimating,
	 * which logs an error when asked to set the value it already has.
	 */
	public boolean animating;
	/**
	 * Last keep-screen-on state sent to the launcher, so the UI thread is only called when the
	 * state changes.
	 */
	public boolean updatesPending;
	/**
	 * Counts frames up to 120, so the running-game check in render happens once every 120 frames.
	 */
	public int frameCounter;

	public MenuScreen tipBanner;
	/**
	 * Action-queue entry removed by clearTransition and dispose.
	 */
	public Timer scheduledTask;
	public int prevSelection;
	public int prevSelectionAlt;

	/**
	 * The header is created and added before the other views because addOffscreen and the explicit
	 * sizes below subtract header.getHeight().
	 */
	public GameScreen(SpriteBatch game) {
		super(1);
		this.prevSelection = -1;
		this.prevSelectionAlt = -1;
		AppState.mainScreen = this;
		this.viewport = new ScreenViewport();
		this.stage = new Stage(this.viewport, game);
		this.viewStack = new ArrayList();
		this.deferredViews = new ArrayList();
		this.queuedPopups = new ArrayList();
		this.delayedPopups = new ArrayList();
		this.pendingViews = new ArrayList();
		this.unavailableOffers = new ArrayList();
		// The key handler comes first in the multiplexer, so it sees each key event before the
		// stage does.
		KeyUpHandler keyHandler = new KeyUpHandler(this);
		InputMultiplexer inputRouter = new InputMultiplexer();
		inputRouter.addProcessor(keyHandler);
		inputRouter.addProcessor(this.stage);
		DefaultAndroidInput input = (DefaultAndroidInput) Gdx.input;
		synchronized (input) {
			input.setInputProcessor(inputRouter);
		}

		((AbstractInput) Gdx.input).setCatchKey(4, true);
		// The background image is added to the root first so every later actor draws above it;
		// resize rebuilds its drawable from the current theme.
		Texture camera = AppState.theme.getBackground();
		TextureRegion wrapper = new TextureRegion(camera);
		TextureRegionDrawable viewport = new TextureRegionDrawable(wrapper);
		this.uiStage = new Image(viewport);
		this.uiStage.setFillParent(true);
		this.uiStage.setScaling(Scaling.fill);
		Image stageTarget = this.uiStage;
		this.stage.getRoot().addActor(stageTarget);
		this.header = new TutorialScreenHolder(this);
		this.header.setPosition(0.0F, 976.0F);
		TutorialScreenHolder headerScreen = this.header;
		this.stage.getRoot().addActor(headerScreen);
		this.homeView = new SettingsScreenTask(this);
		this.homeView.setPosition(0.0F, 0.0F);
		this.homeView.setSize(603.0F, 1072.0F - this.header.getHeight());
		this.toolbar = new FriendsScreen();
		this.toolbar.setPosition(603.0F, 0.0F);
		// The toolbar, footer and board get their positions and sizes directly and are not hidden
		// by addOffscreen; resize later rescales every view anyway.
		this.toolbar.setSize(603.0F, 1072.0F - this.header.getHeight() - 80.0F);
		this.footer = new HudScreenHolder(this);
		this.footer.setPosition(603.0F, 0.0F);
		this.footer.setSize(603.0F, 1072.0F - this.header.getHeight() - 40.0F);
		this.boardView = new MenuScreenTask(this);
		// Parked views are not added to the stage here; pushView or transitionViews adds a view to
		// the root when it is shown.
		this.addOffscreen(boardView);
		this.boardView.callback = new ListenerAdapter(this);
		this.tutorialView = new GameScreenHolder(this);
		this.addOffscreen(tutorialView);
		this.rewardsView = new TitleScreen();
		this.addOffscreen(rewardsView);
		this.statsView = new GameListScreen();
		this.addOffscreen(statsView);
		this.gameBoard = new MainMenuListener(this, this);
		this.gameBoard.setPosition(603.0F, 0.0F);
		this.gameBoard.setSize(603.0F, 1072.0F);
		this.storeView = new LeaderboardScreen();
		this.addOffscreen(storeView);
		this.profileView = new HistoryScreen();
		this.addOffscreen(profileView);
		this.settingsView = new StatisticsScreen();
		this.addOffscreen(settingsView);
		this.hudView = new SettingsScreenHolder(this);
		this.addOffscreen(hudView);
		this.leaderboardView = new FriendSearchScreen();
		this.addOffscreen(leaderboardView);
		this.promoView = new InstructionsScreen();
		this.addOffscreen(promoView);
		this.dailyView = new MarketScreen();
		this.addOffscreen(dailyView);
		// Full-screen dimming image for popups. It is touch-enabled so taps land on it instead of
		// the view below, and it starts hidden; setAnimating removes it once no popup is pending.
		TextureAtlas.AtlasRegion spriteRegion = Assets.popupBackgroundDot;
		viewport = new TextureRegionDrawable(spriteRegion);
		this.overlayStage = new Image(viewport);
		this.overlayStage.setFillParent(true);
		this.overlayStage.setScaling(Scaling.stretch);
		Actor overlay = this.overlayStage;
		overlay.setTouchable(Touchable.enabled);
		overlay.setVisible(false);
		overlay.addListener(new OverlayDismissListener(this));
		Color defaultColor = Color.WHITE;
		this.tipBanner = new MenuScreen();
		this.tipBanner.setVisible(false);
		// The three callbacks registered here are the same objects that dispose removes at its
		// end.
		OfferImageLoader callback = new OfferImageLoader(this);
		this.lifecycleHandler = callback;
		this.backKeyHandler = new AchievementCountCallback(this);
		this.pendingOffersCallback = new PendingOffersCallback(this);
		AppState.dispatcher.addThemeListener(callback);
		AppEventBus dispatcher = AppState.dispatcher;
		AppEventBus.addUnique(this.backKeyHandler, dispatcher.keyListeners);
		dispatcher = AppState.dispatcher;
		AppEventBus.addUnique(this.pendingOffersCallback, dispatcher.offerListeners);
		KeyboardInputListener listener = new KeyboardInputListener(this);
		this.touchListener = listener;
		Array sceneListeners = this.stage.getRoot().getListeners();
		// The identity check keeps the keyboard listener from being added to the root twice.
		if (!sceneListeners.contains(listener, true)) {
			sceneListeners.add(listener);
		}

		this.views = new BaseScreen[]{
				this.homeView,
				this.toolbar,
				this.footer,
				this.boardView,
				this.tutorialView,
				this.rewardsView,
				this.statsView,
				this.gameBoard,
				this.storeView,
				this.profileView,
				this.settingsView,
				this.hudView,
				this.leaderboardView,
				this.promoView,
				this.dailyView,
				this.tipBanner
		};
		Actor dispatcherStage = this.stage.getRoot();
		// The whole root starts fully transparent and fades to opaque over 0.5 seconds with no
		// interpolation.
		dispatcherStage.getColor().a = 0.0F;
		AlphaAction baseAction = (AlphaAction) Actions.action(AlphaAction.class);
		baseAction.setAlpha(1.0F);
		baseAction.setDuration(0.5F);
		baseAction.setInterpolation(null);
		dispatcherStage.addAction(baseAction);
		// The home view is pushed before animating is set. pushView defers any view requested
		// while animating, so reversing these two calls would show no view until the intro ends.
		this.pushView(homeView, true);
		this.setAnimating(true);
		// Clicks are blocked for the 1500 ms intro; render clears the animating flag once
		// introDeadline passes, which also drains anything queued meanwhile.
		ClickGuard.block(1500);
		this.introDeadline = System.currentTimeMillis() + 1500L;
	}

	/**
	 * Parks a view just right of the 603-unit design width, sized to the design height below the
	 * header and hidden until a push shows it.
	 */
	public final void addOffscreen(BaseScreen screenView) {
		screenView.setPosition(603.0F, 0.0F);
		screenView.setSize(603.0F, 1072.0F - this.header.getHeight());
		screenView.setVisible(false);
	}

	// Falls back to the built-in Google Play products when the store has none for the category.
	public static ArrayList loadOffers(int category) {
		StoreManager store = StoreManager.getInstance();
		ArrayList products = store.getProductsByType(category);
		if (products.isEmpty()) {
			Platform target = Platform.GooglePlay;
			if (category == 0) {
				throw null;
			}

			// The category is shifted down by one before the switch. Category 8 becomes case 7 and
			// gets one fallback product, 9 gets four and 10 gets five; any other category returns
			// the empty list as it was.
			int action = category - 1;
			switch (action) {
				case 7:
					Product product = new Product("y_hot_12k_chips", category, target, true, 0L);
					products.add(product);
					break;
				case 8:
					Product product1 = new Product("y_lucky_12k_chips", category, target, true, 0L);
					products.add(product1);
					Product product2 = new Product("y_lucky_30k_chips", category, target, true, 0L);
					products.add(product2);
					Product product3 = new Product("y_lucky_100k_chips", category, target, true, 0L);
					products.add(product3);
					Product product4 = new Product("y_lucky_1.2m_chips", category, target, true, 0L);
					products.add(product4);
					break;
				case 9:
					Product product5 = new Product("y_xlucky_20k_chips", category, target, true, 0L);
					products.add(product5);
					Product product6 = new Product("y_xlucky_40k_chips", category, target, true, 0L);
					products.add(product6);
					Product product7 = new Product("y_xlucky_120k_chips", category, target, true, 0L);
					products.add(product7);
					Product product8 = new Product("y_xlucky_1.5m_chips", category, target, true, 0L);
					products.add(product8);
					Product product9 = new Product("y_xlucky_3m_chips", category, target, true, 0L);
					products.add(product9);
					break;
				default:
					return products;
			}

			return products;
		} else {
			return products;
		}
	}

	/**
	 * Chooses the popup by product type when the timer finishes; the timer is added to
	 * AppState.actionQueue, so nothing is shown during this call. Types 7, 8 and 9 each open a
	 * different dialog built from the offer and product, and unlisted types are logged with the
	 * type name and SKU.
	 */
	public static void purchaseOffer(ItemList category, Product product) {
		Timer timerCallback = new Timer(new Timer.Listener() {
			@Override
			public void onFinish() {
				switch (product.type) {
					case 7:
						AppState.showPopup(new ChipsShopScreen(category, product), null);
						break;
					case 8:
						AppState.showPopup(new LuckyOfferPopup(category, product), null);
						break;
					case 9:
						AppState.showPopup(new ChipsOfferDialog(category, product), null);
						break;
					case 10: {
						boolean loaded = Settings.loaded;
						break;
					}
					default:
						AppLogger.warn("Unhandled. Category: " + ProtocolNames.getOfferTypeName(product.type) + ". SKU: " + product.sku);
				}

			}
		}, 1.0F, 0.0F);
		AppState.actionQueue.add(timerCallback);
	}

	/**
	 * Shorthand for an animated push.
	 */
	public final void showView(BaseScreen view) {
		this.pushView(view, true);
	}

	/**
	 * Example: with stack [home, A], pushing B slides A out and gives [home, A, B]; pushing A
	 * again moves it to the top, giving [home, B, A]; pushing home gives [home].
	 */
	public final void pushView(BaseScreen view, boolean animate) {
		BaseScreen topView = this.topView();
		// Pushing the view already on top does nothing.
		if (topView != view) {
			if (this.animating) {
				// Deferred views are pushed later, one per setAnimating(false) call.
				this.deferredViews.add(view);
			} else {
				if (topView == null) {
					// The very first view has nothing to slide from, so it is placed at the origin
					// and added directly, with onEnter before and onCreated after it joins the
					// stage.
					view.onEnter();
					view.setPosition(0.0F, 0.0F);
					view.setVisible(true);
					this.stage.getRoot().addActor(view);
					view.onCreated();
				} else {
					this.transitionViews(topView, view, animate);
				}

				ArrayList stack = this.viewStack;
				if (view == this.homeView) {
					stack.clear();
				}

				stack.remove(view);
				stack.add(view);
				// Every successful push also hides the tip banner and drops the scheduled task.
				this.clearTransition();
			}
		}
	}

	public final void setAnimating(boolean value) {
		// A redundant call is only logged; the rest still runs, including the click block and
		// queue handling.
		if (this.animating == value) {
			AppLogger.error("SetAnimating. Invalid state: " + value);
		}

		this.animating = value;
		if (this.animating) {
			// Starting an animation blocks clicks for 500 ms; ending one blocks them for 100 ms.
			ClickGuard.block(500);
		} else {
			// Popups are re-centered here because resize skips positioning them while an animation
			// runs.
			if (!this.animating) {
				BaseDialog activeDialog = this.activePopup;
				if (activeDialog != null) {
					this.positionPopup(activeDialog);
				}

				activeDialog = this.pendingPopup;
				if (activeDialog != null) {
					this.positionPopup(activeDialog);
				}
			}

			ClickGuard.block(100);
			// Only one waiting item is handled per call, in this priority: a dialog awaiting
			// dismissal, then a queued popup, then a delayed popup, then, after hiding the overlay
			// if no popup is pending, a deferred view.
			ArrayList dialogs = this.pendingViews;
			BaseDialog dialog;
			if (!dialogs.isEmpty()) {
				dialog = (BaseDialog) dialogs.remove(0);
				AppState.hidePopup(dialog);
			} else {
				dialogs = this.queuedPopups;
				Actor stageTarget;
				if (this.pendingPopup == null && !dialogs.isEmpty()) {
					dialog = (BaseDialog) dialogs.remove(0);
					AppState.showPopup(dialog, null);
				} else {
					dialogs = this.delayedPopups;
					// Delayed popups also wait while the game board has pending games.
					if (this.pendingPopup == null && !dialogs.isEmpty() && !this.hasPendingBoardWork()) {
						dialog = (BaseDialog) dialogs.remove(0);
						AppState.showPopup(dialog, null);
					} else {
						if (this.pendingPopup == null) {
							stageTarget = this.overlayStage;
							if (stageTarget.isVisible()) {
								stageTarget.setVisible(false);
								this.stage.getRoot().removeActor(stageTarget);
							}
						}

						dialogs = this.deferredViews;
						if (!dialogs.isEmpty()) {
							BaseScreen view = (BaseScreen) dialogs.remove(0);
							this.pushView(view, true);
						}
					}
				}
			}
		}

		// Runs after every toggle so the overlay keeps sitting just under the pending popup.
		this.layoutPopups();
	}

	/**
	 * Returns true whenever the tip banner is visible. Otherwise only offer and
	 * server-notification dialogs pass, and only while the game board has pending games.
	 */
	public final boolean isPopupAllowed(BaseDialog dialog) {
		if (this.tipBanner.isVisible()) {
			return true;
		} else {
			boolean isOffer = dialog instanceof OfferPopup || dialog instanceof ServerNotificationDialog;
			if (isOffer) {
				boolean hasBoardWork = this.hasPendingBoardWork();
				return hasBoardWork;
			} else {
				return false;
			}
		}
	}

	public final void transitionViews(final BaseScreen from, final BaseScreen to, boolean useAnimation) {
		// A call made during an animation is dropped, not queued; pushView defers before reaching
		// here, and goBack checks the flag itself.
		if (!this.animating) {
			this.setAnimating(true);
			MainMenuListener gameView = this.gameBoard;
			// The board and tip banner are centered in the full content height; every other view
			// is centered in the space below the header, which is what isOverlay selects in
			// centerY.
			boolean toRoot = to == gameView || to == this.tipBanner;
			boolean isOverlay = !toRoot;
			float duration = 0.0F;
			ScreenViewport stageViewport = (ScreenViewport) this.stage.getViewport();
			float viewW = stageViewport.getWorldWidth();
			float viewH = stageViewport.getWorldHeight();
			// Without animation the duration stays 0, so both moves finish on the next stage act
			// but still pass through the cleanup action.
			if (useAnimation) {
				duration = 0.3F;
			}

			IntQuad insets = AppState.computeLayoutBounds(viewW, viewH);
			float scaledW = to.getWidth() * to.getScaleX();
			float startX = insets.left;
			float endX = insets.right;
			float midX = ProtocolNames.lerpScaled(viewW - startX, endX, 0.5F, startX);
			// The helper's result is used as the horizontal center of the inset area; subtracting
			// half the scaled width gives the incoming view's final x.
			float targetXEnd = midX - scaledW * 0.5F;
			float yCenter = this.centerY(to, insets, viewH, isOverlay);
			Action exitMove;
			// Leaving the home view slides forward: the new view starts one viewport width to the
			// right while the old one moves left. Any other origin slides the other way, as when
			// going back.
			if (from == this.homeView) {
				to.setPosition(viewW, yCenter);
				exitMove = Actions.moveTo(-viewW, from.getY(), duration);
			} else {
				to.setPosition(-viewW, yCenter);
				exitMove = Actions.moveTo(viewW, from.getY(), duration);
			}

			TutorialScreenHolder header = this.header;
			// The header is hidden during any slide to or from the board; cleanup shows it again
			// unless the board is the new view.
			header.setVisible(to != this.gameBoard && from != this.gameBoard);
			Action viewTarget = Actions.moveTo(targetXEnd, yCenter, duration);
			exitMove.setTarget(from);
			viewTarget.setTarget(to);
			ParallelAction parallel = new ParallelAction();
			parallel.addAction(exitMove);
			parallel.addAction(viewTarget);
			// SequenceAction extends ParallelAction; it runs the two simultaneous slides first and
			// the cleanup only after they finish.
			ParallelAction sequence = new SequenceAction();
			sequence.addAction(parallel);
			Action cleanup = Actions.run(new Runnable() {
				@Override
				public void run() {
					stage.getRoot().removeActor(from);
					TutorialScreenHolder headerView = header;
					MainMenuListener board = gameBoard;
					headerView.setVisible(to != board);
					from.onPause();
					to.onCreated();
					from.setVisible(false);
					to.setVisible(true);
					// setAnimating(false) comes last so queued popups and views start only after
					// both views have settled and the old one has left the stage.
					setAnimating(false);
				}
			});
			sequence.addAction(cleanup);
			// from.onLayoutStart and to.onEnter run before the slide, from.onPause and
			// to.onCreated after it.
			from.onLayoutStart();
			to.onEnter();
			to.setVisible(true);
			this.stage.getRoot().addActor(to);
			// Each move carries its own target, so one action on the root drives both views.
			this.stage.getRoot().addAction(sequence);
		}
	}

	/**
	 * Keeps the dimming overlay directly under the pending popup. Example: a pending popup at
	 * child index 5 puts the overlay at 6 and the popup at 7; with no parent the index is taken as
	 * -1, giving 0 and 1.
	 */
	public final void layoutPopups() {
		if (this.overlayStage.isVisible()) {
			Actor pending = this.pendingPopup;
			if (pending != null) {
				Group parent = pending.getParent();
				int zIndex;
				if (parent == null) {
					zIndex = -1;
				} else {
					zIndex = parent.getChildren().indexOf(pending, true);
				}

				this.overlayStage.setZIndex(zIndex + 1);
				this.pendingPopup.setZIndex(zIndex + 2);
			}
		}
	}

	@Override
	public final void dispose() {
		AppLogger.info("Disposing");
		Stage stage = this.stage;
		stage.dispose();
		LobbyScreen board = this.tutorialView;
		board.boardView.release();
		AppState.dispatcher.removeLanguageListener(board.gameListener);
		board.gameListener = null;
		TitleScreen rewards = this.rewardsView;
		rewards.navigation.release();
		// If the rewards view had layout mode on, it is switched off both on the view and through
		// AppState.
		if (rewards.layoutModeEnabled) {
			rewards.layoutModeEnabled = false;
			boolean introPlayed = rewards.activated;
			AppState.applyLayoutMode(false);
		}

		AppState.dispatcher.removeLanguageListener(rewards.resumeListener);
		rewards.resumeListener = null;
		GameListScreen stats = this.statsView;
		stats.gameList.release();
		GameListPanel rowList = stats.emptyPanel.itemList;
		AppEventBus.removeUnique(rowList.rowListener, AppState.dispatcher.asyncActiveMatchesListeners);
		AppEventBus.removeUnique(rowList.refreshListener, AppState.dispatcher.asyncClientRequestsListeners);
		rowList.rowListener = null;
		rowList.refreshListener = null;
		AppState.dispatcher.removeLanguageListener(stats.gameListener);
		stats.gameListener = null;
		TrainingScreen training = this.footer;

		for (PlayerSlot2 slot : training.playerSlots) {
			AppState.dispatcher.removeLanguageListener(slot.refreshListener);
			slot.refreshListener = null;
		}

		AppState.dispatcher.removeLanguageListener(training.statusListener);
		training.statusListener = null;
		LobbyScreen3 nearby = this.boardView;
		DeviceListPanel deviceList = nearby.playerList.adapter;
		// Each row goes through the panel's removeItem and then leaves the backing list through
		// the iterator, which avoids modifying the list while iterating it.
		Iterator listIter = deviceList.items.iterator();
		while (listIter.hasNext()) {
			deviceList.removeItem((ChallengeStatusPanel) listIter.next());
			listIter.remove();
		}

		// The panel's update timer is taken off the shared action queue so it stops running.
		AppState.actionQueue.remove(deviceList.updateTimer);
		deviceList.updateTimer = null;
		AppState.dispatcher.removeLanguageListener(deviceList.connectionListener);
		deviceList.connectionListener = null;
		AppState.dispatcher.removeLanguageListener(nearby.readyListener);
		nearby.readyListener = null;
		LeaderboardScreen store = this.storeView;
		LeaderboardScreen2 hiscorePanel = store.hiscorePanel;
		if (hiscorePanel.cardList.items != null) hiscorePanel.cardList.items.clear();
		AppState.dispatcher.removeLanguageListener(hiscorePanel.languageListener);
		AppState.dispatcher.removeDataListener(hiscorePanel.changeListener);
		AppState.dispatcher.removeUserEventListener(hiscorePanel.userListener);
		hiscorePanel.languageListener = null;
		hiscorePanel.changeListener = null;
		hiscorePanel.userListener = null;
		app.ui2.LeaderboardScreen hallPanel = store.hallPanel;
		AppState.dispatcher.removeLanguageListener(hallPanel.refreshListener);
		AppState.dispatcher.removeDataListener(hallPanel.showListener);
		AppState.dispatcher.removeUserEventListener(hallPanel.clearListener);
		hallPanel.refreshListener = null;
		hallPanel.showListener = null;
		hallPanel.clearListener = null;
		app.ui2.ScoreboardScreen topPanel = store.topPanel;
		AppState.dispatcher.removeLanguageListener(topPanel.onLoginListener);
		AppEventBus.removeUnique(topPanel.onRoomListener, AppState.dispatcher.syncStateListeners);
		AppState.dispatcher.removeUserEventListener(topPanel.onPlayersListener);
		topPanel.onLoginListener = null;
		topPanel.onRoomListener = null;
		topPanel.onPlayersListener = null;
		AppState.dispatcher.removeLanguageListener(store.refresher);
		store.refresher = null;
		FriendSearchScreen boardScreen = this.leaderboardView;
		AppState.dispatcher.removeLanguageListener(boardScreen.sessionListener);
		AppEventBus.removeUnique(boardScreen.profileListener, AppState.dispatcher.searchPlayersResultListeners);
		AppState.dispatcher.removeProductListener(boardScreen.suggestionsListener);
		boardScreen.sessionListener = null;
		boardScreen.profileListener = null;
		boardScreen.suggestionsListener = null;
		InstructionsScreen screen = this.promoView;
		AppState.dispatcher.removeLanguageListener(screen.instructionsListener);
		screen.instructionsListener = null;
		StatisticsScreen statistics = this.settingsView;
		AppState.dispatcher.removeLanguageListener(statistics.statsListener);
		AppState.dispatcher.removeProductListener(statistics.statsUpdater);
		statistics.statsListener = null;
		statistics.statsUpdater = null;
		LobbyScreen2 home = this.homeView;
		AppEventBus.removeUnique(home.onlineCountListener, AppState.dispatcher.onlinePlayerCountListeners);
		AppState.dispatcher.removeThemeListener(home.backgroundListener);
		AppState.dispatcher.removeLanguageListener(home.languageListener);
		AppEventBus.removeUnique(home.freeChipsListener, AppState.dispatcher.actionListeners);
		AppEventBus.removeUnique(home.orientationListener, AppState.dispatcher.orientationListeners);
		AppEventBus.removeUnique(home.connectionListener, AppState.dispatcher.connectionListeners);
		AppEventBus.removeUnique(home.nearbyEventListener, AppState.dispatcher.nearbySupportedListeners);
		AppEventBus.removeUnique(home.lockListener, AppState.dispatcher.readyOnlineListeners);
		AppEventBus.removeUnique(home.rewardListener, AppState.dispatcher.adMobRewardedVideoPlayableListeners);
		AppEventBus.removeUnique(home.purchaseListener, AppState.dispatcher.updateListeners);
		home.onlineCountListener = null;
		home.backgroundListener = null;
		home.languageListener = null;
		home.freeChipsListener = null;
		home.orientationListener = null;
		home.connectionListener = null;
		home.nearbyEventListener = null;
		home.lockListener = null;
		home.rewardListener = null;
		home.purchaseListener = null;
		FriendsScreen friends = this.toolbar;
		BuddiesPanel friendsPanel = friends.friendsScreen.friendList;
		AppState.dispatcher.removeLanguageListener(friendsPanel.listener);
		friendsPanel.listener = null;
		app.ui2.LoginScreen requestsPanel = friends.loginScreen;
		AppEventBus.removeUnique(requestsPanel.rankRefresher, AppState.dispatcher.refreshListeners);
		AppState.dispatcher.removeLanguageListener(friends.refreshListener);
		friends.refreshListener = null;
		PlayerPanel headerPanel = this.header;
		AppState.dispatcher.removeLanguageListener(headerPanel.rankListener);
		AppState.dispatcher.removeUserDataListener(headerPanel.rankUpdateHandler);
		AppEventBus.removeUnique(headerPanel.statusListener, AppState.dispatcher.historyListeners);
		AppEventBus.removeUnique(headerPanel.stateListener, AppState.dispatcher.screenListeners);
		AppState.dispatcher.removeSessionListener(headerPanel.nameListener);
		AppEventBus.removeUnique(headerPanel.sizeListener, AppState.dispatcher.connectionListeners);
		headerPanel.rankListener = null;
		headerPanel.rankUpdateHandler = null;
		headerPanel.statusListener = null;
		headerPanel.stateListener = null;
		headerPanel.nameListener = null;
		headerPanel.sizeListener = null;
		SettingsScreenHolder settings = this.hudView;
		ResetListener resetListener = settings.logListener;
		// The log listener may never have been set, so it is removed only when present.
		if (resetListener != null) {
			AppEventBus.removeUnique(resetListener, AppState.dispatcher.restAccessListeners);
			settings.logListener = null;
		}

		AppState.dispatcher.removeLanguageListener(settings.themesToggleListener);
		AppState.dispatcher.removeThemeListener(settings.pushListener);
		AppEventBus.removeUnique(settings.languageListener, AppState.dispatcher.consentSettingListeners);
		settings.languageList.removeListener(settings.adsListener);
		settings.removeListener(settings.privacyListener);
		settings.themesToggleListener = null;
		settings.pushListener = null;
		settings.languageListener = null;
		settings.adsListener = null;
		settings.privacyListener = null;
		HistoryScreen history = this.profileView;
		HostedScreen historyPanel = history.historyModel;
		List<ScoreSheetLayout2> entries = historyPanel.items;
		// The history rows are cleared and the list dropped; a null list is skipped.
		if (entries != null) {
			entries.clear();
			historyPanel.items = null;
		}

		AppState.dispatcher.removeLanguageListener(historyPanel.languageListener);
		AppEventBus.removeUnique(historyPanel.updateListener, AppState.dispatcher.updateListeners);
		AppEventBus.removeUnique(historyPanel.changeListener, AppState.dispatcher.historyChangeListeners);
		historyPanel.languageListener = null;
		historyPanel.updateListener = null;
		historyPanel.changeListener = null;
		AppState.dispatcher.removeLanguageListener(history.refreshListener);
		history.refreshListener = null;
		MarketScreen market = this.dailyView;
		GameTableScreen marketList = market.coinsPage;
		MarketListPanel itemsPanel = marketList.listener;
		itemsPanel.clearItems();
		AppState.dispatcher.removeLanguageListener(itemsPanel.refreshListener);
		AppEventBus.removeUnique(itemsPanel.updateListener, AppState.dispatcher.userListeners);
		AppEventBus.removeUnique(itemsPanel.eventListener, AppState.dispatcher.marketProductsListeners);
		itemsPanel.refreshListener = null;
		itemsPanel.updateListener = null;
		itemsPanel.eventListener = null;
		AppEventBus.removeUnique(marketList.eventListener, AppState.dispatcher.ownedProductsListeners);
		marketList.eventListener = null;
		ThemeShopScreen themeShop = market.themesPage;
		AppEventBus.removeUnique(themeShop.themeChangeListener, AppState.dispatcher.userListeners);
		AppState.dispatcher.removeThemeListener(themeShop.userListener);
		AppState.dispatcher.removeDataListener(themeShop.balanceListener);
		// The same balance listener is removed from both the data and the owned-products listener
		// lists.
		AppState.dispatcher.removeOwnedProductsListener(themeShop.balanceListener);
		themeShop.themeChangeListener = null;
		themeShop.userListener = null;
		themeShop.balanceListener = null;
		AppState.dispatcher.removeLanguageListener(market.mainListener);
		AppEventBus.removeUnique(market.marketListener, AppState.dispatcher.themeListeners);
		market.mainListener = null;
		market.marketListener = null;
		app.screens.GameScreen screen2 = this.gameBoard;
		// Each game view on the board disposes itself.
		for (app.ui2.GameScreen gameView : (ArrayList<app.ui2.GameScreen>) screen2.games) {
			gameView.dispose();
		}

		MainMenuScreen gameTabs = screen2.bottomPanel;
		for (SummaryRow tab : (List<SummaryRow>) gameTabs.logo.items) {
			AppState.dispatcher.removeLanguageListener(tab.cView);
			tab.cView = null;
		}

		AppState.dispatcher.removeLanguageListener(gameTabs.newGameListener);
		gameTabs.newGameListener = null;
		screen2.disposeBackgrounds();
		AppState.actionQueue.remove(this.scheduledTask);
		this.scheduledTask = null;
		Actor root = stage.getRoot();
		KeyboardInputListener listener = this.touchListener;
		// touchListener is set once in the constructor; if it is null here, dispose throws instead
		// of silently skipping the removal.
		if (listener == null) {
			throw new IllegalArgumentException("listener cannot be null.");
		}

		root.getListeners().removeValue(listener, true);
		// The three callbacks registered in the constructor are undone last.
		AppState.dispatcher.removeThemeListener(this.lifecycleHandler);
		AppEventBus.removeUnique(this.backKeyHandler, AppState.dispatcher.keyListeners);
		AppEventBus.removeUnique(this.pendingOffersCallback, AppState.dispatcher.offerListeners);
	}

	@Override
	public final void pause() {
		BaseScreen[] scrs = this.views;

		for (BaseScreen screen : scrs) {
			if (screen != null) {
				screen.onStop();
			}
		}
	}

	@Override
	public final void resume() {
		BaseScreen[] scrs = this.views;

		for (BaseScreen screen : scrs) {
			if (screen != null) {
				screen.onResume();
			}
		}
	}

	@Override
	public final void render(float delta) {
		GLES20.glClear(16384);
		this.stage.act(delta);
		this.stage.draw();
		++this.frameCounter;
		// The running-game check stops at the first game that is still running.
		if (this.frameCounter == 120) {
			this.frameCounter = 0;
			// Keep the screen on while any game is still running.
			Iterator gameIter = this.gameBoard.games.iterator();
			boolean running = false;
			while (gameIter.hasNext()) {
				app.ui2.GameScreen gameView = (app.ui2.GameScreen) gameIter.next();
				if (gameView.game.isRunning()) {
					running = true;
					break;
				}
			}

			// Only a change is sent, and it is posted to the launcher's UI thread through
			// runOnUiThread; it is skipped when no launcher is available.
			if (this.updatesPending != running) {
				this.updatesPending = running;
				DeviceInfoProvider provider = (DeviceInfoProvider) AppState.getPlatformHelper();
				AndroidLauncher launcher = provider.getLauncher();
				if (launcher != null) {
					launcher.runOnUiThread(new KeepScreenOnRunnable(launcher, running));
				}
			}
		}

		if (!this.introDone) {
			long deadline = this.introDeadline;
			// When the intro deadline passes, the animating flag set in the constructor is cleared
			// exactly once and the home view is told the intro is over.
			if (deadline > 0L && System.currentTimeMillis() >= deadline && !this.introDone) {
				this.introDone = true;
				this.setAnimating(false);
				this.homeView.introFinished = true;
			}
		}
	}

	@Override
	public final void resize(int width, int height) {
		this.viewport.update(width, height);
		// The background drawable is rebuilt from the current theme's texture on every resize.
		Texture camera = AppState.theme.getBackground();
		TextureRegion wrapper = new TextureRegion(camera);
		TextureRegionDrawable viewport = new TextureRegionDrawable(wrapper);
		this.uiStage.setDrawable(viewport);
		float widthF = (float) width;
		float heightF = (float) height;
		IntQuad insets = AppState.computeLayoutBounds(widthF, heightF);
		int marginX = insets.left;
		int marginRight = insets.right;
		float contentWidth = (float) width - marginX - marginRight;
		int marginTop = insets.top;
		int marginBottom = insets.bottom;
		float contentHeight = (float) height - marginTop - marginBottom;
		// The header spans the full content width in orientation 2 and half of it otherwise; its
		// height is then derived from that width.
		if (AppState.getOrientation() == 2) {
			this.header.setWidth(contentWidth);
		} else {
			this.header.setWidth(contentWidth * 0.5F);
		}

		this.header.setHeight(UiHelper.scaleWidth(this.header, this.header.getWidth()));
		float direction = contentWidth;
		direction *= 0.5F;
		// The header is centered in the inset width and placed 4 units below the top margin.
		// Example: width 1206, zero insets and half width give a 603-wide header at x = 603 -
		// 301.5 = 301.5.
		float offset = marginX + direction;
		float header = this.header.getWidth();
		header *= 0.5F;
		offset -= header;
		this.header.setX(offset);
		float y = (float) height - marginTop;
		TutorialScreenHolder headerView = this.header;
		y -= headerView.getHeight();
		y -= 4.0F;
		headerView.setY(y);
		this.header.layout();
		BaseScreen[] screens = this.views;

		for (BaseScreen screen : screens) {
			if (screen != null) {
				// The board and tip banner use the full content height with a design height of
				// 1072; the other views fit between the bottom margin and the header with a design
				// height of 994.
				boolean belowHeader = (screen != this.gameBoard) && (screen != this.tipBanner);
				float maxHeight;
				if (belowHeader) {
					maxHeight = this.header.getY() - (float) marginBottom;
				} else {
					maxHeight = contentHeight;
				}

				float baseWidth = 603.0F;
				float baseHeight;
				if (belowHeader) {
					baseHeight = 994.0F;
				} else {
					baseHeight = 1072.0F;
				}

				float scaleXVal = contentWidth / baseWidth;
				float scaleY = maxHeight / baseHeight;
				// One uniform scale keeps the design aspect. Example: content 1206 wide and 1988
				// below the header gives min(2, 2) = 2 for a 603 by 994 view.
				float scaling = Math.min(scaleXVal, scaleY);
				screen.setScale(scaling);
				if (belowHeader) {
					screen.setSize(603.0F, baseHeight);
				} else {
					// Full-height views are resized to the content area divided by the scale, so
					// they fill it exactly. Example: content 1206 by 2400 gives scale min(2, 2.24)
					// = 2 and size 603 by 1200.
					screen.setSize(contentWidth / scaling, maxHeight / scaling);
				}

				float centeredX = screen.getWidth();
				float scaleRatio = screen.getScaleX();
				centeredX *= scaleRatio;
				centeredX *= 0.5F;
				float xOffset = (float) marginX;
				float rightMargin = (float) marginRight;
				xOffset = ProtocolNames.lerpScaled(widthF - xOffset, rightMargin, 0.5F, xOffset);
				float screenX = xOffset - centeredX;
				screen.setX(screenX);
				float yCenter = this.centerY(screen, insets, heightF, belowHeader);
				screen.setY(yCenter);
				screen.layout();
			}
		}

		// Popups are positioned only when no animation runs; setAnimating(false) repositions them
		// otherwise.
		if (!this.animating) {
			BaseDialog activeDialog = this.activePopup;
			if (activeDialog != null) {
				this.positionPopup(activeDialog);
			}

			activeDialog = this.pendingPopup;
			if (activeDialog != null) {
				this.positionPopup(activeDialog);
			}
		}
	}

	/**
	 * Returns the y that centers the scaled view vertically, either between the bottom margin and
	 * the header's y or between the two margins. Example: header y 1800, bottom margin 100, height
	 * 994 at scale 1.5 gives 850 + 100 - 745.5 = 204.5.
	 */
	public final float centerY(BaseScreen view, IntQuad layout, float viewH, boolean offsetHeader) {
		float viewHeight = view.getHeight();
		float scaleY = view.getScaleY();
		viewHeight *= scaleY;
		viewHeight *= 0.5F;
		int marginBottom = layout.bottom;
		float yStart = (float) marginBottom;
		float heightSpan;
		if (offsetHeader) {
			heightSpan = this.header.getY() - yStart;
		} else {
			int marginTop = layout.top;
			heightSpan = viewH - (float) marginTop - yStart;
		}

		yStart = heightSpan * 0.5F;
		return yStart + marginBottom - viewHeight;
	}

	/**
	 * The dialog is shown by setAnimating(false) only when no popup is pending and the board has
	 * no pending games; the new list size is logged.
	 */
	public final void delayPopup(BaseDialog dialog) {
		ArrayList delayed = this.delayedPopups;
		delayed.add(dialog);
		int size = delayed.size();
		AppLogger.info("Item added. Delayed popups: " + size);
	}

	/**
	 * Returns the last stack element, or null when the stack is empty.
	 */
	public final BaseScreen topView() {
		ArrayList stack = this.viewStack;
		if (stack.isEmpty()) {
			return null;
		} else {
			int index = stack.size() + -1;
			return (BaseScreen) stack.get(index);
		}
	}

	/**
	 * True when the board's getGameNames(true) returns at least one name.
	 */
	public final boolean hasPendingBoardWork() {
		MainMenuListener board = gameBoard;
		boolean pending = true;
		List gameNames = board.getGameNames(pending);
		boolean isEmpty = gameNames.isEmpty();
		return !isEmpty;
	}

	/**
	 * If the tip banner is visible, it is removed and hidden; when nothing is animating and the
	 * board is idle, the true/false toggle pair runs setAnimating(false) once so one waiting popup
	 * or deferred view is handled now. The scheduled task is dropped in every case.
	 */
	public final void clearTransition() {
		Actor banner = this.tipBanner;
		boolean visible = banner.isVisible();
		if (visible) {
			this.stage.getRoot().removeActor(banner);
			this.tipBanner.setVisible(false);
			if (!this.animating) {
				boolean hasBoardWork = this.hasPendingBoardWork();
				if (!hasBoardWork) {
					this.setAnimating(true);
					this.setAnimating(false);
				}
			}
		}

		AppState.actionQueue.remove(this.scheduledTask);
		this.scheduledTask = null;
	}

	public final void dismissView(final BaseDialog view) {
		if (this.animating) {
			// During an animation the dialog waits in pendingViews, and setAnimating(false) later
			// passes it to AppState.hidePopup.
			this.pendingViews.add(view);
		} else {
			this.setAnimating(true);
			// Although typed as ParallelAction, this is a SequenceAction: the view slides below
			// the screen first, then the second dialog, then cleanup, each move taking 0.2
			// seconds.
			ParallelAction dismiss = new SequenceAction();
			Action exit = Actions.moveTo(view.getX(), -view.getHeight(), 0.2F);
			exit.setTarget(view);
			dismiss.addAction(exit);
			final BaseDialog dialog;
			BaseDialog activeDialog = this.activePopup;
			// Dismissing the active popup also dismisses the pending popup above it.
			if (view == activeDialog) {
				dialog = this.pendingPopup;
			} else {
				dialog = null;
			}

			if (dialog != null) {
				Action exitDialog = Actions.moveTo(dialog.getX(), -dialog.getHeight(), 0.2F);
				exitDialog.setTarget(dialog);
				dismiss.addAction(exitDialog);
			}

			Action cleanup = Actions.run(new Runnable() {
				@Override
				public void run() {
					if (dialog != null) {
						stage.getRoot().removeActor(dialog);
						dialog.onClose();
						dialog.onDispose();
					}

					stage.getRoot().removeActor(view);
					BaseDialog active = activePopup;
					// Dismissing the active popup clears both fields. Dismissing any other view
					// makes the former active popup the pending one. Example: active A and pending
					// B; dismissing B leaves pending A and active null.
					pendingPopup = view == active ? null : active;
					activePopup = null;
					view.onClose();
					view.onDispose();
					setAnimating(false);
				}
			});
			dismiss.addAction(cleanup);
			this.stage.getRoot().addAction(dismiss);
		}
	}

	/**
	 * True only for a ChallengeDialog whose data is present and whose challengeId equals the
	 * argument.
	 */
	public final boolean matchesPopup(BaseDialog dialog, final long challengeId) {
		if (!(dialog instanceof ChallengeDialog)) {
			return false;
		} else {
			ChallengeDialog challenge = (ChallengeDialog) dialog;
			ChallengeDialog.ChallengeData data = challenge.data;
			if (data != null) {
				long id = data.challengeId;
				boolean matches = (id == challengeId);
				return matches;
			} else {
				return false;
			}
		}
	}

	public final void positionPopup(BaseDialog dialog) {
		ScreenViewport viewport = (ScreenViewport) this.stage.getViewport();
		float viewW = viewport.getWorldWidth();
		float viewH = viewport.getWorldHeight();
		IntQuad insets = AppState.computeLayoutBounds(viewW, viewH);
		int marginX = insets.left;
		float availableWidth = viewW - marginX - insets.right;
		int marginTop = insets.top;
		int marginBottom = insets.bottom;
		float availableHeight = viewH - marginTop - marginBottom;
		float baseWidth = 603.0F;
		float scaleX = availableWidth / baseWidth;
		float baseHeight = 1072.0F;
		float scaleY = availableHeight / baseHeight;
		// Example: a 1206 by 2144 viewport with zero insets gives scale 2. A 500 by 400 dialog
		// becomes 1000 by 800 and is centered at x 103, y 672; when top-aligned, y is 2144 - 800 -
		// 50 = 1294.
		float scale = Math.min(scaleX, scaleY);
		float scaledW = dialog.getWidth() * scale;
		float scaledH = dialog.getHeight() * scale;
		int appTypeOrdinal = Gdx.app.getType().ordinal();
		boolean isEditField = (dialog instanceof NicknameScreen) || (dialog instanceof ChangePasswordDialog) || (dialog instanceof EmailDialog) || (dialog instanceof LoginScreen) || (dialog instanceof SupportScreen) || (dialog instanceof RegisterScreen);
		// Text-entry dialogs go near the top, except for application types 1 and 4.
		boolean topAligned = appTypeOrdinal != 1 && appTypeOrdinal != 4 && isEditField;

		if (topAligned) {
			float offset = 25.0F;
			float padding = scale * offset;
			float yTop = viewH - marginTop - scaledH - padding;
			dialog.setY(yTop);
		} else {
			float yBase = marginBottom;
			float heightSpan = availableHeight * 0.5F;
			float yStart = yBase + heightSpan;
			float halfHeight = scaledH * 0.5F;
			float yCenter = yStart - halfHeight;
			dialog.setY(yCenter);
		}

		// Dialogs are always centered horizontally in the inset width.
		float xBase = (float) marginX;
		float widthSpan = availableWidth * 0.5F;
		xBase = xBase + widthSpan;
		float halfWidth = scaledW * 0.5F;
		xBase = xBase - halfWidth;
		dialog.setX(xBase);
		dialog.setScale(scale);
	}

	public final void goBack() {
		BaseDialog pendingPopup = this.pendingPopup;
		if (pendingPopup != null) {
			if (pendingPopup != null) {
				this.dismissView(pendingPopup);
			}

		} else {
			BaseScreen target = this.topView();
			if (target != null) {
				boolean isRoot = target.isRootScreen();
				// Root screens ignore back, and back is ignored while an animation runs.
				if (!isRoot && !this.animating) {
					ArrayList viewStack = this.viewStack;
					if (viewStack.isEmpty()) {
						AppLogger.error("Empty view stack!");
					} else {
						int stackSize = viewStack.size();
						boolean isOnlyView = stackSize == 1;
						// With only one view left, back exits the app; if that view is not home,
						// an error is logged but the app still exits.
						if (isOnlyView) {
							BaseScreen viewTop = this.topView();
							SettingsScreenTask homeView = this.homeView;
							boolean isHome = viewTop == homeView;
							if (!isHome) {
								AppLogger.error("Invalid first view!");
							}

							AppState.exitApp();
						} else {
							BaseScreen viewTop = this.topView();
							app.screens.GameScreen boardScreen = this.gameBoard;
							boolean isBoard = viewTop == boardScreen;
							// On the game board, back asks to quit the first game that is not over.
							// When every game is over, nothing happens.
							if (isBoard) {
								Iterator gameIter = boardScreen.games.iterator();
								app.ui2.GameScreen gameView;
								do {
									if (!gameIter.hasNext()) {
										return;
									}

									gameView = (app.ui2.GameScreen) gameIter.next();
								} while (!gameView.game.isRunning());

								boardScreen.confirmQuit(gameView);
							} else {
								// The top is never home here because pushing home clears the
								// stack, so the slide back to the new top runs in the backward
								// direction.
								viewStack.remove(viewTop);
								BaseScreen nextView = this.topView();
								this.transitionViews(viewTop, nextView, true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Items are tried in order, and the first one whose store and product both exist is bought
	 * through purchaseOffer. Example: if the first item's store is missing and the second's store
	 * exists but lacks the product, the offer is saved in unavailableOffers.
	 */
	public final void showOffer(ItemList offer) {
		StoreManager manager = StoreManager.getInstance();
		boolean hasStoreItems = false;
		Iterator it = offer.items.iterator();

		while (it.hasNext()) {
			ItemList.ListItem listItem = (ItemList.ListItem) it.next();
			Platform store = listItem.store;
			String itemId = listItem.itemId;
			Product product = null;
			AppStore matchedStore = manager.findStore(store);
			if (matchedStore != null) {
				product = matchedStore.findProduct(itemId);
			}

			if (product != null) {
				purchaseOffer(offer, product);
				return;
			}

			// This second lookup only records whether the item's store exists at all, which
			// decides between saving the offer and logging it.
			matchedStore = manager.findStore(listItem.store);
			if (matchedStore != null) {
				hasStoreItems = true;
			}
		}

		if (hasStoreItems) {
			ArrayList offers = this.unavailableOffers;
			offers.add(offer);
		} else {
			AppLogger.debug("AppStore not found. Offer: " + offer.name);
		}

	}
}
