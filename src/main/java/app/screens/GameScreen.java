/*
 * Hosts the game views for a session over a level background, with an optional ad strip, a
 * watermark and a bottom summary panel. addGame first drops views bound to other sessions, then
 * builds one view, registers its dispatcher listeners, adds a summary row and logs "game_start".
 * removeGame reverses those steps: it logs "game_finish", detaches listeners, ends the session and
 * disposes the view. layout takes the background level from the last game and reserves a bottom
 * strip for the banner and watermark. The lifecycle hooks pass pause, resume, start and back
 * actions on to every hosted view.
 */
package app.screens;

import app.events.AppEventBus;
import util.IntArrays;
import com.badlogic.gdx.utils.Scaling;
import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.game.GameConfigAdapter;
import app.game.GameRoom;
import app.game.Payouts;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.match.GameSession;
import app.match.GameSession2;
import app.match.MatchHost;
import app.modes.OfflineGameInfo;
import app.modes.OnlineGameInfo;
import app.model.AppLogger;
import app.model.Timer;
import app.modes.GameInfo;
import app.online.LevelScreen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import app.ui.ConfirmPopup2;
import app.ui2.CardListPanel;
import app.ui2.ChallengeWidget;
import app.ui2.GameListPanel;
import app.ui2.MessageListener;
import app.ui2.ModeListener;
import app.ui2.RefreshListener;
import app.ui2.StateListener;
import app.ui2.MainMenuScreen;
import app.ui2.MatchResultScreen;
import app.ui2.OnlineResultLayout;
import app.ui2.PlayerSlot;
import app.ui2.ReturnListener;
import app.ui2.ScreenRefresher;
import app.ui2.SummaryRow;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.GameClient;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.google.android.gms.ads.AdSize;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;
import game.protocol.MatchRequest;
import game.service.EnumMappers;
import game.service.ProtocolNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Screen hosting the active app.ui2.GameScreen instances over a level background, with an optional ad banner
 * strip, a watermark and a bottom summary panel.
 */
public class GameScreen extends BaseScreen {
    /**
     * Set true in onEnter and false in onLayoutStart; while true, addGame starts a new view at
     * once with setInitialState(false).
     */
    public boolean active;
    public Image backgroundActor;
    /**
     * Cached portrait background for currentBackgroundLevel; owned here and disposed by
     * disposeBackgrounds or when updateBackground replaces it.
     */
    public Texture portraitBackground;
    public Image watermarkActor;
    public Image bannerActor;
    /**
     * Landscape counterpart of portraitBackground, cached and disposed under the same rules.
     */
    public Texture landscapeBackground;
    public MainMenuScreen bottomPanel;
    /**
     * When true, layout reserves the bottom ad strip, and onEnter passes it to
     * AppState.applyLayoutMode.
     */
    public boolean bannerEnabled;
    /**
     * -1 matches no level, so the first updateBackground call always loads a texture instead of
     * reusing a cache.
     */
    public int currentBackgroundLevel = -1;
    /**
     * Hosted game views, drawn in list order; addGame adds a view only when this list is empty, so
     * views added through it never exceed one.
     */
    public final ArrayList games = new ArrayList();
    /**
     * Match ids of head-to-head games closed through finishGame; an id of zero is never recorded.
     */
    public final HashSet finishedGameIds = new HashSet();
    /**
     * Set true in onCreated and false in onPause; addGame reads it to decide whether a new view
     * gets setInitialState(true).
     */
    public boolean paused;
    public static final int NO_LEVEL;

    static {
        NO_LEVEL = 0;
    }

    /**
     * Children are added back to front: background, banner image, watermark, then the bottom
     * panel, which draws on top.
     */
    public GameScreen() {
        Image backgroundActor = new Image(new TextureRegionDrawable(Assets.blackDot));
        this.backgroundActor = backgroundActor;
        // Align value 2 is top alignment in the libGDX Align constants, so an image that does not
        // fill the actor is pinned to the top.
        backgroundActor.setAlign(2);
        // Scaling.fill keeps the aspect ratio and crops, so the background covers the whole actor
        // in either orientation.
        this.backgroundActor.setScaling(Scaling.fill);
        this.backgroundActor.setColor(Color.WHITE);
        addActor(this.backgroundActor);
        Image bannerActor = new Image(new TextureRegionDrawable(Assets.blackDot));
        this.bannerActor = bannerActor;
        bannerActor.setAlign(2);
        addActor(this.bannerActor);
        Image watermarkActor = new Image(new TextureRegionDrawable(Assets.watermarkBanner));
        this.watermarkActor = watermarkActor;
        watermarkActor.setAlign(2);
        addActor(this.watermarkActor);
        MainMenuScreen mainMenuScreen = new MainMenuScreen();
        this.bottomPanel = mainMenuScreen;
        addActor(mainMenuScreen);
        // Runs after every child actor is added, so pack can rely on all of them existing.
        pack();
    }

    /**
     * Sends the score only for a GameSession2 view whose result panel holds a MatchRequest; in
     * every other case nothing is sent.
     */
    public static void reportPlayState(app.ui2.GameScreen gameView, int playState) {
        if (gameView.game instanceof GameSession2) {
            MatchRequest matchRequest;
            OnlineResultLayout onlineResultLayout = gameView.resultPanel;
            if (onlineResultLayout != null) {
                matchRequest = onlineResultLayout.panel;
            } else {
                matchRequest = null;
            }
            if (matchRequest != null) {
                GameClient.getInstance().sendScore(matchRequest.matchId, playState);
            }
        }
    }

    /**
     * Level 3 in portrait gives "images/backgrounds/game/portrait/game_bkg_level_3.png".
     */
    public static String backgroundPath(int level, boolean portrait) {
        return "images/backgrounds/game/".concat(portrait ? "portrait" : "landscape") + "/game_bkg_level_" + level + ".png";
    }

    /**
     * Loads or reuses the background texture for a level in the current orientation and shows it
     * only if it differs from the texture already displayed.
     */
    public final void updateBackground(int level) {
        AppLogger.verbose("updateBackground: " + level);
        int orientation = AppState.getOrientation();
        // Only orientation value 2 is treated as portrait; any other value takes the landscape
        // path and cache.
        boolean portrait = orientation == 2;
        Texture source = null;
        // Same level: reuse the cache for this orientation. After a rotation that slot may still
        // be null, so only the missing orientation gets loaded.
        if (this.currentBackgroundLevel == level) {
            if (portrait) {
                source = this.portraitBackground;
            } else {
                source = this.landscapeBackground;
            }
        } else {
            // New level: both orientation caches are freed first, so only one level's textures are
            // ever held.
            disposeBackgrounds();
        }
        if (source == null) {
            source = Assets.loadImage(backgroundPath(level, portrait));
            // A missing level image falls back to level 0. The requested level is still stored
            // below, so a second call for it reuses the fallback without logging again.
            if (source == null) {
                AppLogger.warn("Background not found: " + level);
                source = Assets.loadImage(backgroundPath(0, portrait));
            }
        }
        // Store the texture in its orientation slot; a different texture already in the slot is
        // disposed so it does not leak.
        if (portrait) {
            Texture existing = this.portraitBackground;
            if (existing != source) {
                if (existing != null) {
                    existing.dispose();
                    AppLogger.error("WTF: Port");
                }
                this.portraitBackground = source;
            }
        } else {
            Texture existing2 = this.landscapeBackground;
            if (existing2 != source) {
                if (existing2 != null) {
                    existing2.dispose();
                    AppLogger.error("WTF: Land");
                }
                this.landscapeBackground = source;
            }
        }
        // Neither the level nor the fallback image loaded, so the background actor keeps whatever
        // it showed before.
        if (source == null) {
            AppLogger.error("No background");
            return;
        }
        // Only replace the drawable when it does not already show this texture
        boolean changed = true;
        TextureRegionDrawable drawable = (TextureRegionDrawable) this.backgroundActor.getDrawable();
        if (drawable != null) {
            TextureRegion region = drawable.getRegion();
            if (region != null) {
                changed = region.getTexture() != source;
            }
        }
        // currentBackgroundLevel changes only here, so it always names the level whose texture is
        // on screen.
        if (changed) {
            AppLogger.debug("Level: " + level + ". Orientation: " + EnumMappers.orientation(orientation));
            this.backgroundActor.setDrawable(new TextureRegionDrawable(new TextureRegion(source)));
            this.currentBackgroundLevel = level;
        }
    }

    /**
     * Bet mode (3) looks up a level from the bet and multiplier ids, and head-to-head mode (2)
     * uses the match config's leid. Every failed lookup, any other mode and any session that is
     * not a GameSession2 fall through to level 0.
     */
    public final void applyLevelForGame(app.ui2.GameScreen gameView) {
        GameSession gameSession = gameView.game;
        if (gameSession instanceof GameSession2) {
            GameSession2 session = (GameSession2) gameSession;
            int type = session.modeType;
            if (type == 3) {
                OfflineGameInfo betMatch = session.getBetMatch();
                Payouts level = AppState.findLevelForIds(betMatch.bet.id, betMatch.multiplier.id);
                if (level != null) {
                    updateBackground(level.id);
                    return;
                }
                AppLogger.warn("No level found. bid: " + betMatch.bet.id + ". mid: " + betMatch.multiplier.id);
            } else if (type == 2) {
                OnlineGameInfo h2hMatch = session.getH2HMatch();
                if (h2hMatch == null) {
                    AppLogger.warn("No h2h settings");
                } else {
                    GameRoom matchConfig = AppState.findH2hConfig(h2hMatch.matchConfigId);
                    if (matchConfig != null) {
                        updateBackground(matchConfig.leid);
                        return;
                    }
                    AppLogger.warn("No match config. ID: " + h2hMatch.matchConfigId);
                }
            } else {
                AppLogger.warn("Unhandled game mode: ".concat(EnumMappings.gameTypeName(type)));
            }
        }
        updateBackground(0);
    }

    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");
        // Without a stage there is no screen to size against, so layout stops after the base class
        // pass.
        if (this.getStage() == null) {
            return;
        }
        if (!this.games.isEmpty()) {
            // The most recently added game decides the background level.
            applyLevelForGame((app.ui2.GameScreen) this.games.get(this.games.size() - 1));
        }
        float availableHeight = this.getHeight();
        this.watermarkActor.setVisible(false);
        this.bannerActor.setVisible(false);
        float bannerHeight;
        if (this.bannerEnabled) {
            AndroidLauncher ah = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
            AdSize androidAd;
            Rectangle rect;
            // The current ad size is read in pixels from the launcher; without a launcher or ad
            // size, the strip is full width at the minimum height.
            if (ah != null && (androidAd = ah.currentAdSize()) != null) {
                rect = new Rectangle(0.0f, 0.0f, androidAd.getWidthInPixels(ah), androidAd.getHeightInPixels(ah));
            } else {
                rect = null;
            }
            float sx = this.getScaleX();
            float sy = this.getScaleY();
            // Pixel sizes are divided by the actor scale to get local units. With scaleY 0.5 the
            // minimum strip is 100 units high; with height 603 the cap is 90.45 units.
            float expectedBannerHeight = 50.0f / sy;
            float maxBannerHeight = this.getHeight() * 0.15f;
            float bannerWidth;
            float bannerHeight2;
            if (rect == null) {
                bannerWidth = this.getWidth();
                bannerHeight2 = expectedBannerHeight;
            } else {
                bannerHeight2 = rect.height / sy;
                bannerWidth = rect.width / sx;
            }
            // Clamp the banner height between the minimum and 15% of the screen height
            if (bannerHeight2 > maxBannerHeight) {
                AppLogger.warn("Banner height: " + bannerHeight2 + ". Max: " + maxBannerHeight);
                bannerHeight2 = maxBannerHeight;
            }
            if (bannerHeight2 < expectedBannerHeight) {
                AppLogger.warn("Banner height: " + bannerHeight2 + ". Min: " + expectedBannerHeight);
                bannerHeight2 = expectedBannerHeight;
            }
            AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
            float px = graphics.getSafeInsetLeft() / sx;
            // The strip is centred horizontally, shifted right by the left safe inset.
            float bannerX = px + (0.5f * this.getWidth()) + (bannerWidth * (-0.5f));
            float py = graphics.getSafeInsetBottom() / sy;
            // The reserved height includes the bottom safe inset, so games start above both the
            // inset and the strip.
            bannerHeight = py + bannerHeight2;
            availableHeight -= bannerHeight;
            this.bannerActor.setSize(bannerWidth, bannerHeight2);
            this.bannerActor.setPosition(bannerX, py);
            Actor banner = this.bannerActor;
            boolean debugMode = Settings.debugMode;
            // The banner image itself stays hidden after layout; only the watermark is drawn
            // inside the strip.
            banner.setVisible(false);
            TextureRegion wmRegion = Assets.watermarkBanner;
            float wmWidth = wmRegion.getRegionWidth();
            float wmHeight = wmRegion.getRegionHeight();
            // The watermark is first fitted to the strip height keeping its aspect ratio. For a
            // 400x50 region and a 60-unit strip that gives 480 wide; on a 400-wide screen it is
            // refitted to the width, giving 400x50.
            float expectedWidth = (bannerHeight2 * wmWidth) / wmHeight;
            float screenWidth = this.getWidth();
            float watermarkHeight;
            if (expectedWidth > screenWidth) {
                watermarkHeight = (wmHeight * screenWidth) / wmWidth;
                expectedWidth = screenWidth;
            } else {
                watermarkHeight = bannerHeight2;
            }
            this.watermarkActor.setSize(expectedWidth, watermarkHeight);
            Image watermark = this.watermarkActor;
            float centerX = this.getWidth() * 0.5f;
            ProtocolNames.setOffset(watermark.getWidth(), 0.5f, centerX, watermark);
            // Vertically centred in the strip, above the bottom safe inset.
            this.watermarkActor.setY(((bannerHeight2 - watermarkHeight) * 0.5f) + py);
            AppLogger.verbose("Watermark. W: " + expectedWidth + ". H: " + watermarkHeight + ". RealHeight: " + bannerHeight2 + ". Density: " + ((AndroidGraphics) Gdx.graphics).getDensity() + ". SX: " + this.getScaleX() + ". SY: " + this.getScaleY());
            this.watermarkActor.setVisible(true);
        } else {
            bannerHeight = 0.0f;
        }
        // Every game view fills the full width and all the height above the reserved strip.
        Iterator it = this.games.iterator();
        while (it.hasNext()) {
            Actor game = (app.ui2.GameScreen) it.next();
            game.setSize(this.getWidth(), availableHeight);
            game.setPosition(0.0f, bannerHeight);
        }
                // Packed and laid out before positioning, because its y depends on its packed
                // height.
                this.bottomPanel.pack();
                this.bottomPanel.layout();
        Actor panel = this.bottomPanel;
        // The panel sits at x 382 with its top 174 units below this screen's top edge.
        panel.setPosition(382.0f, (this.getHeight() - 174.0f) - panel.getHeight());
    }

    @Override
    public final void onLayoutStart() {
        // Leaving layout mode: clears the active flag, turns off the banner layout and ends the
        // current turn of every game view.
        this.active = false;
        AppState.applyLayoutMode(false);
        Iterator it = this.games.iterator();
        while (it.hasNext()) {
            app.ui2.GameScreen game = (app.ui2.GameScreen) it.next();
            game.endTurn();
        }
    }

    /**
     * Together with getPrefHeight, this gives the fixed 1072x603 size that pack() in the
     * constructor applies.
     */
    @Override
    public final float getPrefWidth() {
        return 1072.0f;
    }

    @Override
    public final void onEnter() {
        this.active = true;
        // Only views that already have canStart are started here; the others wait for onCreated or
        // addGame to set the flag.
        AppState.applyLayoutMode(this.bannerEnabled);
        Iterator it = this.games.iterator();
        while (it.hasNext()) {
            app.ui2.GameScreen gameView = (app.ui2.GameScreen) it.next();
            if (gameView.canStart) {
                gameView.setInitialState(false);
            }
        }
    }

    @Override
    public final float getPrefHeight() {
        return 603.0f;
    }

    /**
     * Offers the back action to each view in order and returns true at the first one that takes
     * it. A visible chat is closed and removed first. Otherwise a ready board, a result panel or
     * an overlay leads to onSetup, with trackSession called first in the overlay case. Returns
     * false when no view took the action.
     */
    @Override
    public final boolean isRootScreen() {
        Iterator it = this.games.iterator();
        while (it.hasNext()) {
            app.ui2.GameScreen gameView = (app.ui2.GameScreen) it.next();
            Actor actor = gameView.chat;
            boolean chatClosed;
            if (actor != null && actor.isVisible()) {
                actor.setVisible(false);
                gameView.removeActor(actor);
                chatClosed = true;
            } else {
                chatClosed = false;
            }
            if (!chatClosed) {
                LevelScreen board = gameView.board;
                if (board != null) {
                    // A board that is not ready passes the action on to the next view; the result
                    // panel and overlay are not checked for that view.
                    if (!board.checkReady()) {
                        continue;
                    }
                    gameView.onSetup(gameView);
                } else if (gameView.resultPanel != null) {
                    gameView.onSetup(gameView);
                } else {
                    if (gameView.overlay == null) {
                        continue;
                    }
                    gameView.trackSession();
                    gameView.onSetup(gameView);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onPause() {
        // Cleared here and set again by onCreated.
        this.paused = false;
        Iterator it = this.games.iterator();
        while (it.hasNext()) {
            app.ui2.GameScreen gameView = (app.ui2.GameScreen) it.next();
            gameView.getClass();
        }
    }

    /**
     * Unregisters each result panel's language and session listeners and nulls them; onResume
     * creates and registers fresh ones.
     */
    @Override
    public final void onStop() {
        Iterator it = this.games.iterator();
        while (it.hasNext()) {
            app.ui2.GameScreen gameView = (app.ui2.GameScreen) it.next();
            gameView.getClass();
            AppLogger.debug("Pause");
            OnlineResultLayout onlineResultLayout = gameView.resultPanel;
            if (onlineResultLayout != null) {
                AppLogger.debug("GameFinishedWidget. Pause");
                AppState.dispatcher.removeLanguageListener(onlineResultLayout.resultListener);
                AppState.dispatcher.removeSessionListener(onlineResultLayout.stateListener);
                onlineResultLayout.resultListener = null;
                onlineResultLayout.stateListener = null;
            }
        }
    }

    @Override
    public final void onResume() {
        Iterator it = this.games.iterator();
        while (it.hasNext()) {
            app.ui2.GameScreen gameView = (app.ui2.GameScreen) it.next();
            gameView.getClass();
            AppLogger.debug("Resume");
            // Asks for a turn update, then cancels any pending start timer so it cannot fire after
            // the resume.
            gameView.requestTurnUpdate(true);
            AppState.actionQueue.remove(gameView.startTimer);
            gameView.startTimer = null;
            // A start deferred while in the background shows its interstitial now, and only once,
            // because the flag is cleared first.
            if (gameView.delayedStart) {
                gameView.delayedStart = false;
                gameView.showInterstitialIfNeeded();
            }
            OnlineResultLayout onlineResultLayout = gameView.resultPanel;
            if (onlineResultLayout != null) {
                AppLogger.debug("GameFinishedWidget. Resume");
                // New listener objects are built on each resume, so the pair removed in onStop is
                // never registered again.
                ScreenRefresher resultListener = new ScreenRefresher(onlineResultLayout);
                onlineResultLayout.resultListener = resultListener;
                onlineResultLayout.stateListener = new ReturnListener(onlineResultLayout);
                AppState.dispatcher.addLanguageListener(resultListener);
                AppState.dispatcher.addSessionListener(onlineResultLayout.stateListener);
                onlineResultLayout.updateEnabledState();
            }
        }
    }

    @Override
    public final void onCreated() {
        this.paused = true;
        Iterator it = this.games.iterator();
        while (it.hasNext()) {
            app.ui2.GameScreen gameView = (app.ui2.GameScreen) it.next();
            // Views not yet allowed to start are flagged and started with setInitialState(true);
            // views flagged earlier are left as they are.
            if (!gameView.canStart) {
                gameView.canStart = true;
                gameView.setInitialState(true);
            }
        }
    }

    /**
     * Removes every game, then every summary row in the bottom panel's card list.
     */
    public final void clearGames() {
        while (true) {
            ArrayList arrayList = this.games;
            if (!arrayList.isEmpty()) {
                // removeGame always removes the view from games, so taking index 0 repeatedly
                // shrinks the list and the loop ends.
                removeGame((app.ui2.GameScreen) arrayList.get(0));
            } else {
                CardListPanel cardListPanel = this.bottomPanel.logo;
                // Rows are removed back to front, each one re-measuring the cards and having its
                // language listener unregistered and nulled.
                for (int i = cardListPanel.items.size() - 1; i >= 0; i--) {
                    SummaryRow summaryRow = (SummaryRow) cardListPanel.items.get(i);
                    cardListPanel.items.remove(summaryRow);
                    cardListPanel.measureCards();
                    cardListPanel.removeActor(summaryRow);
                    AppState.dispatcher.removeLanguageListener(summaryRow.cView);
                    summaryRow.cView = null;
                }
                return;
            }
        }
    }

    /**
     * For a head-to-head game this first reports play state 2 when its result panel holds a
     * request, then records a nonzero match id. The view is then removed, and onGamesCleared runs
     * once no games are left.
     */
    public final void finishGame(app.ui2.GameScreen custom) {
        if (custom.game.modeType == 2) {
            OnlineResultLayout onlineResultLayout = custom.resultPanel;
            MatchRequest request = null;
            if (onlineResultLayout != null) {
                request = onlineResultLayout.panel;
            }
            if (request != null) {
                reportPlayState(custom, 2);
            }
            // The session is cast to GameSession2 only in this mode-2 branch.
            long matchId = ((GameSession2) custom.game).matchId;
            if (matchId != 0L) {
                this.finishedGameIds.add(Long.valueOf(matchId));
            }
        }
        removeGame(custom);
        if (this.games.isEmpty()) {
            onGamesCleared();
        }
    }

    /**
     * Empty here; called from finishGame and from the forfeit confirmation once no games remain.
     */
    public void onGamesCleared() {
    }

    public void onPrepare() {
    }

    public void onReset() {
    }

    public void onRelease() {
    }

    /**
     * A paused game gets the online mode popup, pointed at the next game waiting for a play. Any
     * other game gets a forfeit dialog whose message and button labels depend on its mode.
     */
    public final void confirmQuit(app.ui2.GameScreen custom) {
        boolean pausedGame = custom.isPaused();
        GameSession session = custom.game;
        int type;
        // A paused game always takes the type 5 path, whatever its mode.
        if (pausedGame) {
            type = 5;
        } else {
            // Mode ordinals map as 0 to 1, 1 to 4, 2 to 3 and 3 to 2; any other ordinal gives 0.
            switch (IntArrays.ordinal(session.modeType)) {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 4;
                    break;
                case 2:
                    type = 3;
                    break;
                case 3:
                    type = 2;
                    break;
                default:
                    type = 0;
                    break;
            }
        }
        if (type == 5) {
            final String gameId = session.getStateName();
            app.game3.GameScreen mainScreen = AppState.mainScreen;
            app.jalnerex.GameInfo next = null;
            if (mainScreen != null) {
                GameListScreen statsView = mainScreen.statsView;
                if (statsView != null) {
                    final GameListPanel panel = statsView.emptyPanel.itemList;
                    // Finds the row whose game title equals this session's state name, ignoring
                    // case; startIndex stays -1 when none matches.
                    int startIndex = -1;
                    int i_start = 0;
                    while (true) {
                        if (i_start >= panel.rows.size()) {
                            break;
                        } else if (!((ChallengeWidget) panel.rows.get(i_start)).gameInfo.title.equalsIgnoreCase(gameId)) {
                            i_start++;
                        } else {
                            startIndex = i_start;
                            break;
                        }
                    }
                    // Walk the list after this game, wrapping around, for the next game waiting for a play
                    if (startIndex != -1) {
                        int num = panel.rows.size();
                        int i_start2 = startIndex;
                        while (true) {
                            // The scan stops on coming back to the start. With 4 rows and start 2
                            // it checks rows 3, 0 and 1. With one row the first step lands on the
                            // start again, so next stays null.
                            i_start2 = (i_start2 + 1) % num;
                            if (i_start2 == startIndex) {
                                break;
                            } else {
                                app.jalnerex.GameInfo entry = ((ChallengeWidget) panel.rows.get(i_start2)).gameInfo;
                                // The first entry with sequence 4 becomes the target; if none is
                                // found, next stays null.
                                if (entry.sequence == 4) {
                                    next = entry;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                AppLogger.error("GetNextWaitingPlayAndWaitGSID. No main screen!");
            }
            AppState.showPopup(new OnlineModeContext(this, next, this, custom), null);
            return;
        }
        ForfeitDialog dialog;
        // The message depends on the type's ordinal: 0 or 1 gives the forfeit text, 2 the risk
        // mode text and 3 the online text. Any other ordinal logs an error and shows no dialog.
        switch (IntArrays.ordinal(type)) {
            case 0:
            case 1:
                dialog = new ForfeitDialog(this, AppState.localize("FORFEIT_MESSAGE"), this, custom);
                break;
            case 2:
                dialog = new ForfeitDialog(this, AppState.localize("RISK_MODE_QUIT_MESSAGE"), this, custom);
                break;
            case 3:
                dialog = new ForfeitDialog(this, AppState.localize("ONLINE_MODE_QUIT_MESSAGE"), this, custom);
                break;
            default:
                AppLogger.error("No game type to confirm!");
                return;
        }
        // Ordinal 2 uses YES/NO, 0 and 3 use OK/CANCEL, and 1 keeps the dialog's default labels.
        switch (IntArrays.ordinal(type)) {
            case 0:
                dialog.setOkLabel(AppState.localize("OK"));
                dialog.setCancelLabel(AppState.localize("CANCEL"));
                break;
            case 2:
                dialog.setOkLabel(AppState.localize("YES"));
                dialog.setCancelLabel(AppState.localize("NO"));
                break;
            case 3:
                dialog.setOkLabel(AppState.localize("OK"));
                dialog.setCancelLabel(AppState.localize("CANCEL"));
                break;
        }
        AppState.showPopup(dialog, null);
    }

    /**
     * Quit confirmation for one game view; confirmQuit passes the same host screen as both outer
     * and screen.
     */
    private static final class ForfeitDialog extends ConfirmPopup2 {
        private final app.ui2.GameScreen game;
        private final GameScreen screen;
        private final GameScreen outer;

        private ForfeitDialog(GameScreen outer, String message, GameScreen screen, app.ui2.GameScreen game) {
            super(message);
            this.outer = outer;
            this.screen = screen;
            this.game = game;
        }

        /**
         * The dialog closes at once, and the quit work runs 0.1 s later from the action queue.
         */
        @Override
        public final void onOfferChanged() {
            ConfirmCallback lo = new ConfirmCallback(this);
            AppState.actionQueue.add(new Timer(lo, 0.1f, 0.0f));
            close();
        }

        private static final class ConfirmCallback implements Timer.Listener {
            private final ForfeitDialog dialog;

            private ConfirmCallback(ForfeitDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public final void onFinish() {
                ForfeitDialog wnd2 = this.dialog;
                // With only one game left, the whole screen is cleared, including the summary
                // rows. Otherwise only this dialog's view is finished.
                if (wnd2.screen.games.size() == 1) {
                    wnd2.screen.clearGames();
                    wnd2.screen.onGamesCleared();
                } else {
                    wnd2.screen.finishGame(this.dialog.game);
                }
                // While a banner is shown, a RestartListener is queued 0.35 s after the quit.
                if (AppState.isBannerShown()) {
                    AppState.actionQueue.add(new Timer(new RestartListener(), 0.35f, 0.0f));
                }
            }
        }

        /**
         * The other dialog callback only closes the dialog, leaving the game untouched.
         */
        @Override
        public final void onRoundChanged() {
            close();
        }
    }

    /**
     * Reports the game's outcome, detaches the view from its session and the dispatcher, ends or
     * schedules the end of the session, then disposes the view.
     */
    public final void removeGame(app.ui2.GameScreen gameView) {
        GameSession game = gameView.game;
        boolean sendPayouts = false;
        String stateName = null;
        // For an unlocked session, a game that is not paused counts as cancelled (sendPayouts). A
        // paused game instead sends its non-empty state name to the client.
        if (!game.isInputLocked()) {
            boolean isPaused = gameView.isPaused();
            sendPayouts = !isPaused;
            if (isPaused) {
                String temp = game.getStateName();
                if (temp != null) {
                    stateName = temp;
                }
                if (stateName != null) {
                    stateName = stateName.isEmpty() ? null : stateName;
                    if (stateName != null) {
                        GameClient.getInstance().sendPlayerName(stateName);
                    }
                }
            }
        }
        if (sendPayouts) {
            game.isDisconnected();
        }
        // Analytics run when the game was cancelled or its input is locked. The status comes from
        // the result panel's matchType, otherwise the overlay's outcome, otherwise 0.
        if (sendPayouts || game.isInputLocked()) {
            int status = 0;
            OnlineResultLayout onlineResultLayout = gameView.resultPanel;
            if (onlineResultLayout != null) {
                status = onlineResultLayout.matchType;
            } else {
                MatchResultScreen resultScreen = gameView.overlay;
                if (resultScreen != null) {
                    status = resultScreen.getOutcome();
                }
            }
            // A cancelled game with no known status is reported as 3. For example, an unpaused
            // view with neither panel logs status 3 with cancelled "true".
            if (status == 0 && sendPayouts) {
                status = 3;
            }
            if (status == 0 || status == 1) {
                AppLogger.error("GameResultStatus: ".concat(EnumMappings.matchResultName(status)));
            } else {
                AppLogger.debug("GameResultStatus: ".concat(EnumMappings.matchResultName(status)));
            }
            GameSession controller = game;
            if (controller == null) {
                AppLogger.error("No controller!");
            } else {
                int type = controller.modeType;
                // Bet games also log "bet_game_" plus the lowercased config variation, with
                // mul_res built from the formatted multiplier, a dash and the lowercased result
                // name.
                if (type == 3) {
                    OfflineGameInfo betMatch = (OfflineGameInfo) controller.mode;
                    String multiplierName = UiHelper.formatCount(1, betMatch.multiplier.w);
                    HashMap<String, String> stats = new HashMap<>();
                    stats.put("mul_res", EnumMappings.concat2(multiplierName, "-").append(EnumMappings.matchResultName(status).toLowerCase()).toString());
                    String gameNameId = "bet_game_" + String.valueOf(((GameConfigAdapter) betMatch.config).variation).toLowerCase();
                    ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent(gameNameId, stats);
                }
                // Reuses the map stored by addGame, so "game_finish" carries the same fields as
                // "game_start" plus result and cancelled.
                Map<String, String> values = controller.stateValues;
                if (values == null) {
                    AppLogger.warn("No parameters");
                } else {
                    values.put("result", EnumMappings.matchResultName(status));
                    values.put("cancelled", String.valueOf(sendPayouts));
                    ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("game_finish", values);
                }
            }
        }
        // Detaches the four listeners this view registered on its GameSession2, skipping any that
        // were never set.
        if (game instanceof GameSession2) {
            GameSession2 gs2 = (GameSession2) game;
            StateListener stateSaveCb = gameView.saveListener;
            if (stateSaveCb != null) {
                gs2.stateListeners.remove(stateSaveCb);
            }
            ModeListener stateRestoreCb = gameView.resumeListener;
            if (stateRestoreCb != null) {
                gs2.modeListeners.remove(stateRestoreCb);
            }
            RefreshListener requestCb = gameView.requestListener;
            if (requestCb != null) {
                gs2.refreshListeners.remove(requestCb);
            }
            MessageListener reconnectCb = gameView.reconnectListener;
            if (reconnectCb != null) {
                gs2.messageListeners.remove(reconnectCb);
            }
        }
        if (game instanceof MatchHost) {
            // A hosted match is finished 0.3 s later by app.ui2.ConfirmCallback instead of right away.
            AppState.actionQueue.add(new Timer(new app.ui2.ConfirmCallback(gameView), 0.3f, 0.0f));
        } else {
            game.finish();
        }
        // Cancels every player row's pending timer so none fires on a disposed view.
        PlayerSlot[] slots = gameView.playerRows;
        for (PlayerSlot slot : slots) {
            AppState.actionQueue.remove(slot.timerTask);
            slot.timerTask = null;
        }
        // Undoes the three dispatcher registrations made in addGame.
        AppEventBus.removeUnique(gameView.stateListener, AppState.dispatcher.refreshListeners);
        AppEventBus.removeUnique(gameView.rollListener, AppState.dispatcher.onlinePlayerCountListeners);
        AppEventBus.removeUnique(gameView.timerListener, AppState.dispatcher.updateListeners);
        // The turn is ended and the view leaves the stage and the list before dispose runs last.
        gameView.endTurn();
        removeActor(gameView);
        this.games.remove(gameView);
        gameView.dispose();
    }

    /**
     * Frees both cached textures and nulls them, so the next updateBackground reloads even for the
     * same level.
     */
    public final void disposeBackgrounds() {
        if (this.portraitBackground != null) {
            this.portraitBackground.dispose();
            this.portraitBackground = null;
            AppLogger.debug("Disposed port");
        }
        if (this.landscapeBackground != null) {
            this.landscapeBackground.dispose();
            this.landscapeBackground = null;
            AppLogger.debug("Disposed land");
        }
    }

    /**
     * With started false every game's state name is returned; with started true, games whose input
     * is locked are skipped.
     */
    public final ArrayList getGameNames(boolean started) {
        ArrayList results = new ArrayList();
        Iterator it = this.games.iterator();
        while (it.hasNext()) {
            app.ui2.GameScreen gameView = (app.ui2.GameScreen) it.next();
            GameSession session = gameView.game;
            if (!started || !session.isInputLocked()) {
                results.add(session.getStateName());
            }
        }
        return results;
    }

    public final void addGame(GameSession controller) {
        // Remove games bound to another controller one at a time, restarting the scan after each removal
        boolean removed;
        // Each removal changes games, so the iterator is dropped and the scan restarts until a
        // full pass removes nothing.
        do {
            if (this.games.isEmpty()) {
                break;
            }
            removed = false;
            Iterator it = this.games.iterator();
            while (it.hasNext()) {
                app.ui2.GameScreen gameView = (app.ui2.GameScreen) it.next();
                // Views already bound to this controller stay; if one remains, no new view is
                // added and only "Game set" is logged.
                if (gameView.game != controller) {
                    removeGame(gameView);
                    removed = true;
                    break;
                }
            }
        } while (removed);
        if (this.games.isEmpty()) {
            AppLogger.info("Adding game");
            app.ui2.GameScreen custom = new PlayResultHandler(controller, this);
            // On an already entered screen, a view that may start is started immediately.
            if (this.active && custom.canStart) {
                custom.setInitialState(false);
            }
            this.games.add(custom);
            AppEventBus.addUnique(custom.stateListener, AppState.dispatcher.refreshListeners);
            AppEventBus.addUnique(custom.rollListener, AppState.dispatcher.onlinePlayerCountListeners);
            AppEventBus.addUnique(custom.timerListener, AppState.dispatcher.updateListeners);
            addActor(custom);
            applyLevelForGame(custom);
            // After onCreated the new view is flagged and started with setInitialState(true), as
            // onCreated does for existing views.
            if (this.paused && !custom.canStart) {
                custom.canStart = true;
                custom.setInitialState(true);
            }
            // Each added game gets a summary row; clearGames removes these rows.
            CardListPanel cardListPanel = this.bottomPanel.logo;
            SummaryRow summaryRow = new SummaryRow(controller.mode);
            cardListPanel.items.add(summaryRow);
            cardListPanel.measureCards();
            cardListPanel.addActor(summaryRow);
            // Visibility set here holds only until the next layout pass, which recomputes both
            // actors.
            this.watermarkActor.setVisible(!AppState.ensureReady());
            this.bannerActor.setVisible(!AppState.ensureReady());
            // Analytics fields for "game_start": mode, config variation and round count, plus
            // level, bet and multiplier for bet games, or matchmaking, rematch and sync names with
            // level and stakes for head-to-head games.
            HashMap<String, String> values = new HashMap<>();
            int type = controller.modeType;
            values.put("mode", EnumMappings.gameTypeName(type));
            GameInfo mode = controller.mode;
            values.put("type", String.valueOf(((GameConfigAdapter) mode.config).variation));
            values.put("players", String.valueOf(controller.getRoundCount()));
            if (type == 3) {
                OfflineGameInfo betMatch = (OfflineGameInfo) mode;
                Payouts level = AppState.findLevelForIds(betMatch.bet.id, betMatch.multiplier.id);
                if (level != null) {
                    values.put("level", String.valueOf(level.id));
                }
                values.put("bet", String.valueOf(betMatch.bet.n));
                values.put("mul", UiHelper.formatCount(1, betMatch.multiplier.w));
            } else if (type == 2) {
                OnlineGameInfo h2hMatch = (OnlineGameInfo) mode;
                values.put("mmm", ProtocolNames.getModeName(h2hMatch.matchMakingMode));
                values.put("mmt", ProtocolNames.getRematchTypeName(h2hMatch.manualMatchingType));
                values.put("mst", EnumMappings.modeName(h2hMatch.synchroType));
                GameRoom matchConfig = AppState.findH2hConfig(h2hMatch.matchConfigId);
                if (matchConfig != null) {
                    values.put("level", String.valueOf(matchConfig.leid));
                    values.put("stakes", EnumMappings.priorityName(matchConfig.stakesLevel()));
                }
            }
            // Stored on the session so removeGame can add the result and log "game_finish" with
            // the same fields.
            controller.stateValues = values;
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("game_start", values);
            return;
        }
        AppLogger.info("Game set");
    }
}
