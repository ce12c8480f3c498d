/*
 * Holds the app's shared static state and the helpers that read it: the signed-in user, remote
 * level and head-to-head configs, string bundles, theme and the main screen. Lookup helpers walk
 * the cached lists in order and return the first match or null. Text lookups try the optional
 * language bundle first and then the base bundle. UI helpers send popups, views and ad calls
 * through mainScreen and the Android launcher, and log an error instead of acting when mainScreen
 * is absent. updateOnlineState recomputes readiness from the cached data, and canStartGame checks
 * that readiness before its level, lock and balance rules.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;
import com.zalmelia.gdxfacebook.GDXFacebook;
import com.zalmelia.gdxfacebook.GDXFacebookSystem;
import com.zalmelia.gdxfacebook.SignInMode;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;
import com.zalmelia.yatzyultimate.droid.BannerVisibilityRunnable;
import com.zalmelia.yatzyultimate.droid.RewardedAdShower;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import ads.DeviceInfoProvider;
import ads.InterstitialShower;

import game.service.EnumMappers;
import game.service.LoginProvider;

import app.modes.GameInfo;

import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import app.game.GameRoom;
import app.game.Payouts;

import app.events.AppEventBus;
import app.events.BooleanPayload;
import app.events.LanguageChangeNotifier;
import app.events.LanguageChangedEvent;
import app.events.ReadyOnlineStateChangedRunnable;
import app.events.SyncEvent;
import app.events.ThemeChangeNotifier;
import app.events.ThemeChangedEvent;

import social.FacebookLoginCallback;
import social.FacebookSession;

import app.match.GameSession;
import app.match.GameSession2;

import app.game3.DelayedCloseRunnable;
import app.game3.KeyboardHideCallback;
import app.game3.MenuReturnCallback;
import app.game3.PauseCallback;

import app.scoring.Language;

import logging.MemoryLogger;

import platform.FacebookLogin.AccessToken;
import platform.FacebookLogin.LoginListener;

import app.model.AppLogger;
import app.model.Environment2;
import app.model.GameIds;
import app.model.GameLogSender;
import app.model.HostPort;
import app.model.IntQuad;
import app.model.ItemList;
import app.model.Leaderboard;
import app.model.LogSendListener;
import app.model.NamedIndex;
import app.model.RemoteConfig;
import app.model.SystemInfo;

import app.p2p.AdapterRegistry;

import app.rules.Region;

import app.schedule.TaskQueue;

import app.modes.OfflineGameInfo;
import app.modes.OnlineGameInfo;

import game.protocol.OfferList;

import app.store.StoreManager;

import app.ui.BaseDialog;
import app.ui.MessageDialog;
import app.ui.NotEnoughChipsDialog;
import app.ui.RankUpDialog;

import app.ui2.BackAction;
import app.ui2.FacebookUpgradeListener;
import app.ui2.GameScreen;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonWriter;

public final class AppState {
  public static Environment2 platform;
  public static TaskQueue actionQueue;
  public static AppEventBus dispatcher;
  public static app.game3.GameScreen mainScreen;
  public static BundleLoader strings;
  public static AdapterRegistry network;
  public static Theme theme;
  /**
   * The user's startTime field serves as the user id throughout this class (see getUserId,
   * isCurrentUserFlagged and updateRank).
   */
  public static SyncState currentUser = new SyncState();
  public static GameDataAdapter gameData;
  /**
   * Filled lazily by getGameData from the bundled file and kept apart from gameData, which
   * onFacebookLoginSuccess clears on login.
   */
  public static GameDataAdapter gameDataCache;
  /**
   * Matched by the number field in findLevelInfo, and read by rank text, lock checks and
   * canStartGame.
   */
  public static List<RemoteConfig> levels;
  /**
   * Rank cache keyed by boxed Long user id with Integer rank values; updateRank compares against
   * it to detect changes and rank-ups.
   */
  public static HashMap userRanks = new HashMap();
  public static List<GameRoom> h2hConfigs;
  public static List<GameRoom> h2hConfigsCopy;
  public static List<NamedIndex> friends;
  public static List<Leaderboard> achievements;
  public static HostPort rewards;
  public static GameLogSender userFlags;
  public static long lastTimestamp;
  /**
   * Maintained only by updateOnlineState; canStartGame refuses to start non-trivial modes while it
   * is false.
   */
  public static boolean onlineReady;
  public static long onlineCount;
  public static boolean onlineCountKnown;
  /**
   * Null until the first checkAdState call, which sets it to FALSE.
   */
  public static Boolean stateChecked;

  /**
   * Looks up the level info for rank + 1, so rank 4 reads the requirements of level 5. Balance and
   * games-played fall back to "X" and "Y" when no such level exists. The rank is zero-padded to
   * two digits, so 7 gives "07" and 12 gives "12". The "AND" key variant is tried first and the
   * "WP" variant second. An empty string comes back when neither key has text.
   */
  public static String getProfileRankInfo(int rank) {
    RemoteConfig level = findLevelInfo(rank + 1);
    String balance = level == null ? "X" : UiHelper.formatCount(1, level.condition.balance);
    String gamesPlayed = level == null ? "Y" : String.valueOf(level.condition.gamesPlayed);
    String number = (rank < 10 ? "0" : "") + rank;

    String key = "PROFILE_RANK_INFO_AND_" + number;
    String text = "";
    // A missing key in the fallback bundle is logged and retried in the base bundle. If the base
    // bundle also lacks it, the outer catch leaves text empty so the next variant is tried.
    try {
      if (strings.fallbackBundle != null) {
        try {
          text = strings.fallbackBundle.get(key);
        } catch (MissingResourceException e) {
          AppLogger.error(e.getMessage());
          text = strings.bundle.get(key);
        }
      } else {
        text = strings.bundle.get(key);
      }
    } catch (MissingResourceException e) {
      // a missing key leaves the text empty
    }
    if (!text.isEmpty()) {
      // The text found above only proves the key exists; formatString performs its own bundle
      // lookup to substitute balance and games-played into that text.
      return formatString(key, balance, gamesPlayed);
    }

    key = "PROFILE_RANK_INFO_WP_" + number;
    text = "";
    try {
      if (strings.fallbackBundle != null) {
        try {
          text = strings.fallbackBundle.get(key);
        } catch (MissingResourceException e) {
          AppLogger.error(e.getMessage());
          text = strings.bundle.get(key);
        }
      } else {
        text = strings.bundle.get(key);
      }
    } catch (MissingResourceException e) {
      // a missing key leaves the text empty
    }
    return !text.isEmpty() ? formatString(key, balance, gamesPlayed) : "";
  }

  /**
   * Returns the fallback-bundle text when present. Otherwise it returns the base-bundle text, or
   * "Rank N" when both bundles lack the key. For example, rank 3 looks up "RANK_03".
   */
  public static String getRankName(int rank) {
    String key = "RANK_" + (rank < 10 ? "0" : "") + rank;
    String value = "Rank " + rank;
    try {
      if (strings.fallbackBundle != null) {
        try {
          return strings.fallbackBundle.get(key);
        } catch (MissingResourceException e) {
          AppLogger.error(e.getMessage());
        }
      }
      value = strings.bundle.get(key);
    } catch (MissingResourceException e) {
      // a missing key keeps the default text
    }
    return value;
  }

  /**
   * Scales the device's safe insets by the ratio of usable space to 603x1072, using whichever axis
   * is tighter. For example, with zero insets and a 1206x2144 screen, the scale is min(2, 2) = 2.
   * With a null helper or null insets, an all-zero IntQuad is used, so every result is 0.
   */
  public static IntQuad computeLayoutBounds(float width, float height) {
    Environment2 helper = getPlatformHelper();
    IntQuad insets = helper != null ? ((ads.DeviceInfoProvider) helper).safeInsets : null;
    if (insets == null) {
      insets = new IntQuad();
    }

    float usableW = width - (float) insets.left - (float) insets.right;
    float usableH = height - (float) insets.top - (float) insets.bottom;
    float scale = Math.min(usableW / 603.0F, usableH / 1072.0F);
    // The arguments go in top, right, bottom, left order. Each value is truncated toward zero by
    // the int cast.
    return new IntQuad((int)((float) insets.top * scale),
        (int)((float) insets.right * scale), (int)((float) insets.bottom * scale),
        (int)(scale * (float) insets.left));
  }

  /**
   * Picks the storage root from the application type's ordinal: ordinal 1 reads external storage,
   * ordinal 4 reads internal files, and every other type uses local storage.
   */
  public static FileHandle getFileHandle(String path) {
    int ordinal = Gdx.app.getType().ordinal();
    if (ordinal == 1) {
      return Gdx.files.external(path);
    }
    if (ordinal == 4) {
      return Gdx.files.internal(path);
    }
    return Gdx.files.local(path);
  }

  /**
   * Unlike the rank helpers, this method does not catch a key missing from the base bundle, so
   * that exception reaches the caller; buildErrorMessage is written to catch it.
   */
  public static String localize(String key) {
    if (strings.fallbackBundle != null) {
      try {
        return strings.fallbackBundle.get(key);
      } catch (MissingResourceException e) {
        AppLogger.error(e.getMessage());
      }
    }

    return strings.bundle.get(key);
  }

  /**
   * Returns 0 when there is no user. An existing user whose startTime is 0 also yields 0, but only
   * after a debug log.
   */
  public static long getUserId() {
    if (currentUser == null) {
      AppLogger.warn("Null user");
      return 0L;
    } else if (currentUser.startTime == 0L) {
      AppLogger.debug("UserID: 0");
    }

    return currentUser.startTime;
  }

  /**
   * Shows each offer that has an item list, skipping offers whose items are null. A null offer
   * list shows nothing.
   */
  public static void showMarketItems(OfferList offers) {
    if (mainScreen != null) {
      if (offers.offers != null) {
        Iterator iterator = offers.offers.iterator();

        while (iterator.hasNext()) {
          ItemList offer = (ItemList) iterator.next();
          if (offer.items != null) {
            mainScreen.showOffer(offer);
          }
        }
      }
    } else {
      AppLogger.error("ShowMarketView. No main screen!");
    }
  }

  public static void hidePopup(BaseDialog popup) {
    if (mainScreen != null) {
      mainScreen.dismissView(popup);
    } else {
      AppLogger.error("HidePopup. No main screen!");
    }
  }

  /**
   * Looks up the current user's id, or 0 without a user, in userFlags.sendResults. The user counts
   * as flagged only when that entry exists and is true.
   */
  public static boolean isCurrentUserFlagged() {
    if (userFlags != null) {
      long userId = 0L;
      if (currentUser != null) {
        userId = currentUser.startTime;
      }

      Long key = userId;
      return userFlags.sendResults.containsKey(key) && (Boolean) userFlags.sendResults.get(key);
    } else {
      return false;
    }
  }

  /**
   * A level is locked when the user's balance is below the required balance. It is also locked
   * when the user's rank is below the games-played condition and their moves are below the level
   * number. For example, balance 500 against a requirement of 1000 locks the level whatever the
   * other counters are. A null user is always treated as locked.
   */
  public static boolean isLevelLocked(RemoteConfig info, SyncState user) {
    if (user != null) {
      boolean byBalance = user.balance < info.condition.balance;
      boolean byStatus = user.rank < info.condition.gamesPlayed && user.moves < info.number;
      return byBalance || byStatus;
    } else {
      return true;
    }
  }

  /**
   * When the store reports an owned type-six product, this turns on the no-ads setting, saves it
   * and hides the banner. It then returns the setting, so later calls skip the store check once
   * the flag is set.
   */
  public static boolean ensureReady() {
    if (!Settings.noAds && StoreManager.getInstance().hasOwnedTypeSix() && !Settings.noAds) {
      Settings.noAds = true;
      Settings.save();
      applyLayoutMode(false);
    }

    return Settings.noAds;
  }

  /**
   * Requires a platform helper and lazily creates the shared FacebookSession. Without an upgrade
   * listener, a TokenCallback receives the result. The method signs out first so the following
   * read-only sign-in with the public_profile permission starts fresh. It returns true once the
   * helper exists, whether or not the Facebook system was initialized for either call.
   */
  public static boolean facebookSignIn(FacebookUpgradeListener upgradeListener) {
    LoginListener listener = upgradeListener;
    if (getPlatformHelper() == null) {
      return false;
    } else {
      if (FacebookSession.instance == null) {
        FacebookSession.instance = new FacebookSession();
      }

      if (FacebookSession.instance == null) {
        AppLogger.error("No Facebook manager!");
        return false;
      } else {
        if (upgradeListener == null) {
          listener = new TokenCallback();
        }

        GDXFacebook fb = GDXFacebookSystem.getFacebook();
        if (fb == null) {
          AppLogger.warn("Facebook not initialized");
        } else {
          fb.signOut(false);
        }

        Array<String> permissions = new Array<>();
        permissions.add("public_profile");
        fb = GDXFacebookSystem.getFacebook();
        if (fb == null) {
          AppLogger.warn("Facebook not initialized");
        } else {
          fb.signIn(SignInMode.READ, permissions, new FacebookLoginCallback(listener));
        }

        return true;
      }
    }
  }

  /**
   * Records the login event, stores the token with the Facebook provider and clears gameData so it
   * must be loaded again for the new account. It then announces the user change and resets the
   * game client.
   */
  public static void onFacebookLoginSuccess(AccessToken token) {
    HashMap<String, String> eventData = new HashMap<>();
    eventData.put("provider", "facebook");
    ((DeviceInfoProvider) getPlatformHelper()).logEvent("login_finished", eventData);
    Settings.saveAuth(token.token, LoginProvider.Facebook);
    gameData = null;
    dispatcher.addUserDataChange(new SyncEvent());
    GameClient.getInstance().reset(true);
  }

  /**
   * Plays the given sound only when sounds are enabled; a null sound is ignored.
   */
  public static void runAdCallback(Sound sound) {
    if (sound != null && Settings.enableSounds) {
      sound.play();
    }
  }

  public static void runDefaultAd() {
    runAdCallback(Assets.buttonSound);
  }

  /**
   * Runs only for users flagged in userFlags and only when a log URL is available. The body holds
   * screen details, the device description, the device info as pretty-printed JSON, the optional
   * custom message and the in-memory log lines, in that order. It is POSTed as form-encoded
   * content, and the LogSendListener receives the log text and logger to handle the response.
   */
  public static void sendErrorReport(String customMessage) {
    if (userFlags != null && isCurrentUserFlagged()) {
      String logUrl = GameLogSender.buildLogUrl();
      if (logUrl != null && !logUrl.isEmpty()) {
        Environment2 helper = getPlatformHelper();
        String logText = "";
        String reportBody;
        if (helper != null) {
          DeviceInfoProvider platformHelper = (DeviceInfoProvider) helper;
          SystemInfo info = platformHelper.getReportInfo();
          display.ScreenInfo screenInfo = platformHelper.getScreenInfo();
          String screenBlock = "";
          if (screenInfo != null) {
            screenBlock = "Tablet: " + screenInfo.largeScreen + "\n" + "Size-Q: " + (String) screenInfo.sizeQualifier + "\n"
                + "Size-D: " + (String) screenInfo.sizeDescription + "\n\n";
          }

          StringBuilder builder = new StringBuilder(
              screenBlock + "Platform: " + platformHelper.getDeviceDescription() + "\n\n").append("Dev-Info: ");
          JsonWriter.OutputType outputType = JsonWriter.OutputType.json;
          Json codec = new Json(outputType);
          // The device info is serialized and parsed back so prettyPrint can lay it out as
          // indented JSON.
          String json = codec.toJson(info);
          reportBody = builder.append(new JsonReader().parse(json).prettyPrint(outputType, 50)).toString() + "\n\n";
        } else {
          reportBody = "";
        }

        if (customMessage != null && !customMessage.isEmpty()) {
          reportBody = reportBody + customMessage + "\n\n";
        }

        MemoryLogger logger = AppLogger.getFileLogger();
        if (logger != null) {
          // Log lines are joined with no separator, so any line breaks must already be in each
          // stored line. A logger with no lines leaves logText empty, while a missing logger makes
          // it null. Both cases skip the log section below.
          if (logger.lines != null && !logger.lines.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            if (logger.lines != null) {
              Iterator iterator = logger.lines.iterator();

              while (iterator.hasNext()) {
                String line = (String) iterator.next();
                sb.append(line);
              }
            }

            logText = sb.toString();
          }
        } else {
          logText = null;
        }

        String body = logText != null && !logText.isEmpty()
            ? reportBody + "--- Log ------------------------------------\n" + logText : reportBody;

        Net.HttpRequest req = new Net.HttpRequest("POST");
        req.setUrl(logUrl);
        req.setHeader("Content-Type", "application/x-www-form-urlencoded");
        req.setContent(body);
        Net net = Gdx.net;
        LogSendListener listener = new LogSendListener(userFlags, logText, logger);
        ((AndroidNet) net).sendHttpRequest(req, listener);
      } else {
        AppLogger.warn("Cannot send log");
      }
    }
  }

  /**
   * Caches the rank per user id, treating an unknown id as previous rank 0. Only the current user
   * has bestScore updated and a user-data change announced. A rank-up popup appears only when the
   * previous rank was known and the new one is higher.
   */
  public static void updateRank(int rank, long uid) {
    boolean currentUserRank = currentUser != null && currentUser.startTime == uid;
    boolean changed = false;
    int prev = 0;
    if (userRanks.containsKey(uid)) {
      prev = (Integer) userRanks.get(uid);
    }

    AppLogger.debug("CurID: " + getUserId() + ". ID: " + uid + ". Rank: " + rank + ". IsCur: " + currentUserRank);
    if (currentUserRank && currentUser.bestScore != rank) {
      currentUser.bestScore = rank;
      changed = true;
    }

    if (changed || prev != rank) {
      userRanks.put(uid, rank);
      if (currentUserRank) {
        dispatcher.addUserDataChange(new SyncEvent());
      }

      if (currentUserRank && prev != 0 && rank > prev) {
        AppLogger.info("Rank up. Prev: " + prev + ". New: " + rank);
        showPopup(new RankUpDialog(rank), null);
        // An achievement is tracked only for previous ranks 1 to 4 and only when a launcher
        // exists. For example, going from rank 2 to rank 3 sends "Lvl2_completed".
        if (((DeviceInfoProvider) getPlatformHelper()).getLauncher() != null && prev >= 1 && prev <= 4) {
          String label = "Lvl" + prev + "_completed";
          tracking.TrackedEvent event = new tracking.TrackedEvent("Achievement");
          String userId = String.valueOf(uid);
          synchronized (event) {
            event.putValue("user_id", userId);
          }

          event.setName(label);
          event.send();
        }
      }

    }
  }

  /**
   * On WebGL, or without a main screen, this returns true. Otherwise it scans the board's games
   * and returns true as soon as one game is not input-locked and has a modeType other than 1. It
   * returns false when no game qualifies, including when the board is empty.
   */
  public static boolean allGamesFinished() {
    if (!Settings.isWebGL()) {
      if (mainScreen != null) {
        Iterator iterator = mainScreen.gameBoard.games.iterator();
        GameSession game;
        do {
          if (!iterator.hasNext()) {
            return false;
          }

          game = ((GameScreen) iterator.next()).game;
        } while (game.isInputLocked() || game.modeType == 1);
      }
    }

    return true;
  }

  /**
   * The first call walks the store's product list and sets stateChecked to FALSE. Every call then
   * evaluates ensureReady, which may switch on the no-ads setting.
   */
  public static void checkAdState() {
    if (stateChecked == null) {
      for (Object product : StoreManager.getInstance().getAllProducts()) {
        // the product list is only walked here
      }

      stateChecked = Boolean.FALSE;
    }

    if (!stateChecked && !ensureReady()) {
      getPlatformHelper();
    }
  }

  /**
   * Hiding the banner (false) always proceeds when a helper exists. Showing it is skipped while
   * the no-ads setting is on. The visibility change runs on the Android UI thread because views
   * may only be changed there.
   */
  public static void applyLayoutMode(boolean showBanner) {
    Environment2 helper = getPlatformHelper();
    if (helper != null && (!showBanner || !ensureReady())) {
      AndroidLauncher launcher = ((DeviceInfoProvider) helper).getLauncher();
      if (launcher != null) {
        launcher.bannerEnabled = showBanner;
        launcher.runOnUiThread(new BannerVisibilityRunnable(launcher));
      }
    }
  }

  /**
   * Shows the interstitial on the UI thread only when ads are not disabled and the launcher
   * already holds an interstitial ad.
   */
  public static void showBanner() {
    Environment2 helper = getPlatformHelper();
    if (helper != null && !ensureReady()) {
      AndroidLauncher launcher = ((DeviceInfoProvider) helper).getLauncher();
      if (launcher != null && launcher.interstitialAd != null) {
        launcher.runOnUiThread(new InterstitialShower(launcher, launcher));
      }
    }
  }

  /**
   * Adds the tip banner to the stage once, then replaces any scheduled task on the main screen so
   * that only one PauseCallback timer is pending at a time.
   */
  public static void showLoadingView() {
    if (mainScreen != null) {
      if (!mainScreen.tipBanner.isVisible()) {
        mainScreen.stage.getRoot().addActor(mainScreen.tipBanner);
        mainScreen.tipBanner.setVisible(true);
      }

      actionQueue.remove(mainScreen.scheduledTask);
      mainScreen.scheduledTask = null;
      actionQueue.remove(null);
      mainScreen.scheduledTask = new app.model.Timer(new PauseCallback(mainScreen), 10.0F, 0.0F);
      actionQueue.add(mainScreen.scheduledTask);
    } else {
      AppLogger.error("showLoadingView. No main screen!");
    }
  }

  /**
   * Records the market event, selects tab 1 of the daily view without animation flags, then pushes
   * that view.
   */
  public static void showMarket() {
    if (mainScreen != null) {
      HashMap<String, String> eventData = new HashMap<>();
      eventData.put("section", EnumMappers.unlockableType(1));
      ((DeviceInfoProvider) getPlatformHelper()).logEvent("show_market", eventData);
      mainScreen.dailyView.selectTab(1, false);
      mainScreen.pushView(mainScreen.dailyView, true);
    } else {
      AppLogger.error("ShowMarketView. No main screen!");
    }
  }

  public static void showPlayerSearch() {
    if (mainScreen != null) {
      ((DeviceInfoProvider) getPlatformHelper()).logEvent("show_player_search");
      mainScreen.pushView(mainScreen.leaderboardView, true);
    } else {
      AppLogger.error("ShowPlayerSearchView. No main screen!");
    }
  }

  /**
   * A child popup is accepted only when its parent is the pending popup and no other child is
   * active; otherwise the call logs and returns. While an animation runs or an unrelated popup is
   * pending, the popup goes to delayPopup when isPopupAllowed accepts it, or to queuedPopups when
   * it does not. The same isPopupAllowed check also sends an otherwise free popup to delayPopup.
   * Only the remaining case animates the popup in directly.
   */
  public static void showPopup(BaseDialog popup, BaseDialog parent) {
    if (mainScreen != null) {
      if (parent != null) {
        if (parent != mainScreen.pendingPopup) {
          if (mainScreen.pendingPopup == null) {
            AppLogger.warn("No current parent popup");
          } else {
            AppLogger.error("Invalid parent popup: " + mainScreen.pendingPopup.getClass().getSimpleName());
          }

          return;
        }

        if (mainScreen.activePopup != null) {
          AppLogger.error("Child popup is already displayed!");
          return;
        }
      }

      if (mainScreen.animating) {
        if (mainScreen.isPopupAllowed(popup)) {
          mainScreen.delayPopup(popup);
        } else {
          mainScreen.queuedPopups.add(popup);
        }
      } else if (mainScreen.pendingPopup != null && mainScreen.pendingPopup != parent) {
        if (mainScreen.isPopupAllowed(popup)) {
          mainScreen.delayPopup(popup);
        } else {
          mainScreen.queuedPopups.add(popup);
        }
      } else if (mainScreen.isPopupAllowed(popup)) {
        mainScreen.delayPopup(popup);
      } else {
        // The parent, if any, becomes the active popup and the new popup becomes pending. This is
        // why a second child is refused by the check above.
        mainScreen.setAnimating(true);
        mainScreen.activePopup = parent != null ? mainScreen.pendingPopup : null;
        mainScreen.pendingPopup = popup;
        if (popup instanceof MessageDialog) {
          actionQueue.add(new app.model.Timer(new KeyboardHideCallback(mainScreen), 0.05F, 0.0F));
        }

        // The popup is positioned first to learn its final Y. It is then moved to the top of the
        // world height and slid down over 0.25 seconds, after which DelayedCloseRunnable runs.
        popup.setVisible(false);
        mainScreen.positionPopup(popup);
        float endY = popup.getY();
        Stage stage = mainScreen.stage;
        popup.setY(stage.getViewport().getWorldHeight());
        popup.setVisible(true);
        Action moveActor = Actions.moveTo(popup.getX(), endY, 0.25F);
        moveActor.setTarget(popup);
        ParallelAction sequence = new SequenceAction();
        sequence.addAction(moveActor);
        sequence.addAction(Actions.run(new DelayedCloseRunnable(mainScreen)));
        // The overlay is added before the popup so the popup is drawn above it. The visibility
        // check keeps the overlay from being added twice.
        if (!mainScreen.overlayStage.isVisible()) {
          mainScreen.overlayStage.setVisible(true);
          stage.getRoot().addActor(mainScreen.overlayStage);
        }

        stage.getRoot().addActor(popup);
        stage.getRoot().addAction(sequence);
        mainScreen.layoutPopups();
        popup.onOpen();
      }
    } else {
      AppLogger.error("ShowPopup. No main screen!");
    }
  }

  /**
   * Stores the value in Settings.rewardsType and saves it. It then shows the launcher's rewarded
   * ad on the UI thread, and does all of this only while a rewarded ad is loaded.
   */
  public static void setUiScale(int scale) {
    if (isLauncherReady()) {
      Settings.rewardsType = scale;
      Environment2 helper = getPlatformHelper();
      if (isLauncherReady()) {
        Settings.save();
        getUserId();
        DeviceInfoProvider platformHelper = (DeviceInfoProvider) helper;
        platformHelper.getLauncher();
        AndroidLauncher launcher = platformHelper.getLauncher();
        if (launcher != null && launcher.rewardedAd != null) {
          launcher.runOnUiThread(new RewardedAdShower(launcher, launcher));
        }
      }
    }
  }

  /**
   * True only when the platform helper has a launcher that holds a rewarded ad.
   */
  public static boolean isLauncherReady() {
    Environment2 helper = getPlatformHelper();
    boolean ready = false;
    if (helper != null) {
      AndroidLauncher launcher = ((DeviceInfoProvider) helper).getLauncher();
      ready = launcher != null && launcher.rewardedAd != null;
    }
    return ready;
  }

  /**
   * The reviewed flag is set and saved only after the store page actually opened, and only the
   * first time.
   */
  public static void openRateUs() {
    if (getPlatformHelper() != null) {
      boolean opened = ((AndroidNet) Gdx.net)
          .openURI("https://play.google.com/store/apps/details?id=com.example.dicegame");
      if (!opened) {
        AppLogger.warn("Failed to open rate-us uri: https://play.google.com/store/apps/details?id=com.example.dicegame");
        return;
      }

      if (!Settings.reviewed) {
        Settings.reviewed = true;
        Settings.save();
      }

    }
  }

  /**
   * Uses the same conditions as showBanner: ads not disabled and an interstitial ad present.
   */
  public static boolean isBannerShown() {
    Environment2 helper = getPlatformHelper();
    if (helper != null && !ensureReady()) {
      AndroidLauncher launcher = ((DeviceInfoProvider) helper).getLauncher();
      return launcher != null && launcher.interstitialAd != null;
    } else {
      return false;
    }
  }

  /**
   * Calls exit only for application types whose ordinal is not 1, 4 or 5; for those three types it
   * does nothing.
   */
  public static void exitApp() {
    int ordinal = Gdx.app.getType().ordinal();
    if (ordinal != 1 && ordinal != 4 && ordinal != 5) {
      AppLogger.info("Exiting application...");
      Gdx.app.exit();
    }
  }

  /**
   * Modes 1 and 4 start without any checks, and mode 0 throws NullPointerException. Mode 2 takes
   * its requirements from the head-to-head room, and mode 3 takes them from the level containing
   * the chosen bet and multiplier. Other modes are logged and continue with zero requirements, so
   * they fail at the level check. The later checks run in a fixed order: online readiness, user,
   * level id, level info, lock, then balance. Each failure shows its own message and returns
   * false.
   */
  public static boolean canStartGame(int mode, GameInfo info, BackAction action) {
    if (mode == 0) {
      throw null;
    }

    long requiredBalance = 0L;
    int requiredLevel = 0;
    switch (mode) {
      case 1:
        return true;
      case 2:
        OnlineGameInfo data = (OnlineGameInfo) info;
        GameRoom room = findH2hConfig(data.matchConfigId);
        if (room == null) {
          AppLogger.error("No h2h config found. MCID: " + data.matchConfigId);
          showPopup(new MessageDialog(buildErrorMessage(3)), null);
          return false;
        }

        // The larger fee is required, so entry fees of 100 and 250 require a balance of 250.
        requiredBalance = Math.max(room.entryFee, room.entryFeeFrom);
        requiredLevel = room.leid;
        break;
      case 3:
        OfflineGameInfo offline = (OfflineGameInfo) info;
        Payouts.Bet bet = offline.bet;
        requiredBalance = bet.n;
        Payouts level = findLevelForIds(bet.id, offline.multiplier.id);
        if (level == null) {
          AppLogger.error("No level found. BID: " + offline.bet.id + ". MID: " + offline.multiplier.id);
          showPopup(new MessageDialog(buildErrorMessage(2)), null);
          return false;
        }

        requiredLevel = level.id;
        break;
      case 4:
        return true;
      default:
        AppLogger.error("GameMode: " + EnumMappers.gameModeName(mode));
    }

    if (!onlineReady) {
      AppLogger.error("Not ready");
      showPopup(new MessageDialog(localize("CONNECTION_ERROR_GENERAL")), null);
      return false;
    } else if (currentUser == null) {
      AppLogger.error("No user");
      showPopup(new MessageDialog(buildErrorMessage(4)), null);
      return false;
    } else if (requiredLevel == 0) {
      AppLogger.error("No level");
      showPopup(new MessageDialog(buildErrorMessage(5)), null);
      return false;
    } else {
      RemoteConfig levelInfo = findLevelInfo(requiredLevel);
      if (levelInfo == null) {
        AppLogger.error("No level info. ID: " + requiredLevel);
        showPopup(new MessageDialog(buildErrorMessage(6)), null);
        return false;
      } else if (isLevelLocked(levelInfo, currentUser)) {
        AppLogger.info("UserLevel: " + currentUser.score + ". RequiredLevel: " + requiredLevel);
        showPopup(new MessageDialog(localize("PLAY_AGAIN_LOCKED_LEVEL")), null);
        return false;
      } else if (currentUser.balance < requiredBalance) {
        AppLogger
            .info("UserBalance: " + currentUser.balance + ". RequiredBalance: " + requiredBalance);
        // A caller-supplied back action is shown in place of the default not-enough-chips dialog.
        if (action != null) {
          showPopup(action, null);
        } else {
          showPopup(new NotEnoughChipsDialog(), null);
        }

        return false;
      } else {
        AppLogger.debug(
            "UserLevel: " + currentUser.score + ". UserBalance: " + currentUser.balance + ". MinLevel: "
                + requiredLevel + ". MinBalance: " + requiredBalance);
        return true;
      }
    }
  }

  /**
   * Online play is ready only when the user has finished syncing, gameData is set and the levels,
   * head-to-head configs and friends lists are all non-empty. Listeners are notified only when
   * this value changes. The notification is posted with postRunnable so it runs on the render
   * thread.
   */
  public static void updateOnlineState() {
    SyncState user = currentUser;
    boolean ready = user != null && user.finished && gameData != null;
    ready &= levels != null && !levels.isEmpty();
    ready &= h2hConfigs != null && !h2hConfigs.isEmpty();
    ready &= friends != null && !friends.isEmpty();

    if (onlineReady != ready) {
      onlineReady = ready;
      AppLogger.info("OnlineStateReady: " + ready);
      Gdx.app.postRunnable(new ReadyOnlineStateChangedRunnable(dispatcher, new BooleanPayload(ready)));
    }

  }

  public static boolean canCreateGame() {
    if (gameData == null) {
      AppLogger.warn("No game data");
      showPopup(new MessageDialog(buildErrorMessage(7)), null);
      return false;
    } else {
      // Counts pending requests plus incoming and outgoing sessions. For example, 2 + 3 + 4 = 9
      // reaches a limit of 9, so game creation is refused.
      int count = GameRequestManager.getInstance().requests.size() + 0;
      count = GameRequestManager.getInstance().sessionData.in.size() + count;

      if (GameRequestManager.getInstance().sessionData.out.size() + count >= gameData.maxStartedAsyncGames) {
        showPopup(new MessageDialog(localize("PAW_GAME_LIMIT_REACHED")), null);
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * Acts when either the saved setting or the loaded bundle differs from lang. English clears the
   * fallback bundle, so every lookup goes straight to the base bundle; other languages load their
   * own bundle. The setting is then saved and listeners are notified.
   */
  public static void setLanguage(Language lang) {
    if (Settings.language != lang || strings.language != lang) {
      AppLogger.info("Language: " + lang.toString());
      if (lang != strings.language) {
        if (lang == Language.English) {
          strings.fallbackBundle = null;
        } else {
          strings.fallbackBundle = BundleLoader.loadBundle(lang);
        }

        strings.language = lang;
      }

      Settings.language = strings.language;
      Settings.save();
      Gdx.app.postRunnable(new LanguageChangeNotifier(dispatcher, new LanguageChangedEvent(lang)));
    }
  }

  /**
   * Saving is optional, but the active theme is always replaced and listeners are always notified
   * on the render thread.
   */
  public static void setTheme(Theme t, boolean save) {
    if (save) {
      Settings.theme = t.info.name;
      Settings.save();
    }

    AppLogger.info("Theme: " + t.info.name);
    theme = t;
    Gdx.app.postRunnable(new ThemeChangeNotifier(dispatcher, new ThemeChangedEvent(t)));
  }

  /**
   * Hides the bottom panel, adds the session to the board and schedules MenuReturnCallback through
   * the action queue rather than calling it at once.
   */
  public static void startGame(GameSession2 session) {
    if (mainScreen != null) {
      mainScreen.gameBoard.bottomPanel.setVisible(false);
      mainScreen.gameBoard.addGame(session);
      actionQueue.add(new app.model.Timer(new MenuReturnCallback(mainScreen), 0.0F, 0.0F));
    } else {
      AppLogger.error("GameStarted. No main screen!");
    }
  }

  /**
   * Returns how many more games are needed when the level is locked and the user's rolls, moves
   * and rank are all below their thresholds. For example, a requirement of 20 games with rank 12
   * gives 8. Every other case returns 0.
   */
  public static int getLevelGap(RemoteConfig level, SyncState user) {
    if (isLevelLocked(level, user) && user.rolls < level.number && user.moves < level.number
        && user.rank < level.condition.gamesPlayed) {
      return level.condition.gamesPlayed - user.rank;
    } else {
      return 0;
    }
  }

  /**
   * Parses the bundled game data file on first use and caches the result. If the file is missing
   * the cache stays null, so later calls check the file again.
   */
  public static GameDataAdapter getGameData() {
    if (gameDataCache == null) {
      FileHandle file = Gdx.files.internal("data/gamedata.json");
      GameDataAdapter data = null;
      if (file.exists()) {
        data = new Json().readValue(GameDataAdapter.class, null, new JsonReader().parse(file));
      } else {
        AppLogger.error("Failed to load game data");
      }

      gameDataCache = data;
    }

    return gameDataCache;
  }

  /**
   * Inserts the language's thousands separator every three digits from the right. The counter
   * starts at the length modulo 3 and resets to 3 after each group. For 1234567 the length is 7,
   * so the counter starts at 1 and a separator follows the "1", giving "1,234,567". For 123456 the
   * counter starts at 0, giving "123,456". The minus sign comes first, and the settings language
   * is used before the bundles are loaded.
   */
  public static String formatCurrency(long value) {
    char separator = Language.thousandsSeparator(strings != null ? strings.language : Settings.language);
    String sign = "";
    if (value < 0L) {
      sign = "-";
    }

    String raw = String.valueOf(Math.abs(value));
    String result = sign;
    int growForward = raw.length() % 3;

    for (int i = 0; i < raw.length(); ++i) {
      result = new StringBuilder().append(result).append(raw.charAt(i)).toString();
      growForward = growForward == 0 ? 3 : growForward;
      --growForward;
      // The index check keeps a separator from being added after the last digit.
      if (growForward == 0 && i < raw.length() - 1) {
        result = result + separator;
      }
    }

    return result;
  }

  /**
   * Formats the key with the arguments from the fallback bundle, and falls back to the base bundle
   * when the key is missing there.
   */
  public static String formatString(String key, Object... args) {
    if (strings.fallbackBundle != null) {
      try {
        return strings.fallbackBundle.format(key, args);
      } catch (MissingResourceException e) {
        AppLogger.error(e.getMessage());
      }
    }

    return strings.bundle.format(key, args);
  }

  /**
   * Returns the first game config whose variation is the given region, compared by reference, or
   * null when none matches or no data is loaded.
   */
  public static GameConfigAdapter findGameDataEntry(Region region) {
    if (gameData != null && gameData.gameConfigs != null) {
      Iterator iterator = gameData.gameConfigs.iterator();

      GameConfigAdapter gc;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        gc = (GameConfigAdapter) iterator.next();
      } while (gc.variation != region);

      return gc;
    } else {
      return null;
    }
  }

  public static String getAppId() {
    GameIds.GameType t = GameIds.GameType.JALNEREX;
    return GameIds.GAME_KEYS.get(t).appId;
  }

  /**
   * Shows code - 1, so code 3 displays "Code: 2", and code 0 throws NullPointerException. If
   * localization fails for any reason, the message stays "General error".
   */
  public static String buildErrorMessage(int code) {
    String msg = "General error";
    try {
      msg = localize("GENERAL_ERROR");
    } catch (Exception e) {
      // the default text is kept
    }

    StringBuilder builder = new StringBuilder(msg).append("\n\nCode: ");
    if (code == 0) {
      throw null;
    }
    return builder.append(code - 1).toString();
  }

  public static GameRoom findH2hConfig(int cfgId) {
    if (h2hConfigs != null && !h2hConfigs.isEmpty()) {
      Iterator iterator = h2hConfigs.iterator();

      GameRoom cc;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        cc = (GameRoom) iterator.next();
      } while (cc.id != cfgId);

      return cc;
    } else {
      return null;
    }
  }

  /**
   * A room matches only when its level id, variation and stakes level all equal the arguments. The
   * first match in list order wins.
   */
  public static GameRoom findH2hConfigFor(int gameLevelId, Region variation, int stakesLevel) {
    if (variation != null && h2hConfigs != null) {
      Iterator iterator = h2hConfigs.iterator();

      GameRoom hc;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        hc = (GameRoom) iterator.next();
      } while (gameLevelId != hc.leid || hc.variation() != variation || hc.stakesLevel() != stakesLevel);

      return hc;
    } else {
      return null;
    }
  }

  public static Leaderboard findAchievement(int achievementId) {
    if (achievements != null) {
      Iterator iterator = achievements.iterator();

      Leaderboard a;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        a = (Leaderboard) iterator.next();
      } while (a.index != achievementId);

      return a;
    } else {
      return null;
    }
  }

  /**
   * Despite the parameter name, the name must match exactly, because compareTo must return 0.
   */
  public static NamedIndex findPlayer(String prefix) {
    if (friends != null) {
      Iterator iterator = friends.iterator();

      NamedIndex pp;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        pp = (NamedIndex) iterator.next();
      } while (pp.name.compareTo(prefix) != 0);

      return pp;
    } else {
      return null;
    }
  }

  public static Payouts findGameLevel(int levelId) {
    if (gameData != null && gameData.levels != null) {
      Iterator iterator = gameData.levels.iterator();

      Payouts level;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        level = (Payouts) iterator.next();
      } while (level.id != levelId);

      return level;
    } else {
      return null;
    }
  }

  public static Payouts.Bet findLevelStage(Payouts level, int stageId) {
    if (level != null && level.bets != null) {
      Iterator iterator = level.bets.iterator();

      Payouts.Bet levelStage;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        levelStage = (Payouts.Bet) iterator.next();
      } while (levelStage.id != stageId);

      return levelStage;
    } else {
      return null;
    }
  }

  /**
   * Returns the first game level that contains both a bet with the id bid and a multiplier with
   * the id mid. A level that has only one of them is skipped.
   */
  public static Payouts findLevelForIds(int bid, int mid) {
    if (gameData != null && gameData.levels != null) {
      Iterator iterator = gameData.levels.iterator();

      Payouts gl;
      do {
        do {
          if (!iterator.hasNext()) {
            return null;
          }

          gl = (Payouts) iterator.next();
        } while (findLevelStage(gl, bid) == null);
      } while (findLevelOption(gl, mid) == null);

      return gl;
    } else {
      return null;
    }
  }

  /**
   * Levels are matched on their number field, which is the same id used by findLevelInfo callers
   * such as getLevelName and canStartGame.
   */
  public static RemoteConfig findLevelInfo(int gameLevelId) {
    if (levels != null) {
      Iterator iterator = levels.iterator();

      RemoteConfig ml;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        ml = (RemoteConfig) iterator.next();
      } while (ml.number != gameLevelId);

      return ml;
    } else {
      return null;
    }
  }

  public static Payouts.Multiplier findLevelOption(Payouts level, int optionId) {
    if (level != null && level.muls != null) {
      Iterator iterator = level.muls.iterator();

      Payouts.Multiplier lo;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        lo = (Payouts.Multiplier) iterator.next();
      } while (lo.id != optionId);

      return lo;
    } else {
      return null;
    }
  }

  /**
   * A null level gives an empty string. A level whose info is missing, or whose name is null or
   * blank, is named "Level N" from its id.
   */
  public static String getLevelName(Payouts level) {
    String str = "";
    if (level == null) {
      AppLogger.error("Null level");
    } else {
      RemoteConfig info = findLevelInfo(level.id);
      if (info != null) {
        str = info.name;
      } else {
        AppLogger.warn("No level info. ID: " + level.id);
      }

      if (str == null || str.trim().isEmpty()) {
        str = "Level " + level.id;
      }
    }

    return str;
  }

  /**
   * Returns 2 when the screen is taller than it is wide, and 1 otherwise, including for a square
   * screen.
   */
  public static int getOrientation() {
    AndroidGraphics gr = (AndroidGraphics) Gdx.graphics;
    return (float) gr.getWidth() < gr.getHeight() ? 2 : 1;
  }

  /**
   * A missing helper is logged but still returned as null; callers in this class check for null
   * before using it.
   */
  public static Environment2 getPlatformHelper() {
    if (platform == null) {
      AppLogger.error("GetPlatformHelper: null");
    }

    return platform;
  }

}
