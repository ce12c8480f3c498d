/*
 * Runs the libGDX game lifecycle for the app. create shows a splash screen and starts a background
 * loader. showMainScreen swaps in the main screen and walks the user through the welcome,
 * what's-new, privacy and ad consent prompts; startNetworkComponents then brings up the platform
 * connection, push, ads, P2P and a repeating ping check. pause either closes connections, when
 * AppState reports every game finished, or only pauses them, and resume reopens or resumes them
 * from the connectionsClosed and connectionsPaused flags. render drives AppState.actionQueue, the
 * timer list that delays the platform connection and repeats the ping, while loadSettings fills
 * the static Settings from Android preferences and dispose tears everything down through
 * disposeResources.
 */
package app.game2;

import app.compat.EnumMappings;
import app.connection.Connection;
import diagnostics.DiagnosticsHeader;
import diagnostics.DiagnosticsReport;
import app.events.AppEventBus;
import app.events.ConsentSettingChangedEvent;
import app.events.ConsentSettingChangedRunnable;
import app.events.GameDataNotifier;
import app.events.StateEvent;
import app.events.SyncEvent;
import app.game.GameDataAdapter;
import app.game.GameRoom;
import app.game3.GameScreen;
import app.game3.SplashScreen;
import app.match.sync.CompressedGameConfigMessage;
import app.model.AppLogger;
import app.model.BaseMessage;
import app.model.ChatMessage;
import app.model.Environment2;
import app.model.GameIds;
import app.model.HostPort;
import app.model.FriendStatusPushNotification;
import app.model.SystemInfo;
import app.model.Timer;
import app.model.Version;
import app.net.ConnectionHandle;
import app.net.ConnectionHub;
import app.p2p.AdapterRegistry;
import app.p2p.DeviceManager;
import app.protocol.GameActionRequest;
import app.protocol.GameIdRequest;
import app.scoring.Language;
import app.screens.LobbyScreen3;
import app.screens.P2pAdapterListener;
import app.screens.TrainingScreen;
import app.store.AppStore;
import app.store.InventoryResetTask;
import app.store.StoreManager;
import app.ui.ConfirmPopup2;
import app.ui.LinkButtonListener;
import app.ui.MessageDialog;
import app.rules.Region;
import app.jalnerex.AppState;
import app.jalnerex.AppVersions;
import app.jalnerex.Assets;
import app.jalnerex.BundleLoader;
import app.jalnerex.ConnectionManager;
import app.jalnerex.GameClient;
import app.jalnerex.GameConnectionListener;
import app.jalnerex.InstructionImages;
import app.jalnerex.SessionManager;
import app.jalnerex.Settings;
import app.jalnerex.SyncState;
import app.jalnerex.ThemeManager;
import app.jalnerex.UiHelper;
import ads.AdsInitializer;
import ads.BluetoothScanPermissionRequest;
import ads.DeviceInfoProvider;
import ads.FcmTokenRequester;
import ads.PermissionRequester;
import social.FacebookSession;
import social.SocketConnection;
import game.service.AndroidPermission;
import game.service.CompressionType;
import game.service.LoginProvider;
import app.schedule.TaskQueue;
import util.IntArrays;
import device.DeviceUtils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public final class JalnerexGame extends Game {
    /**
     * Screen that showMainScreen switches to. startNetworkComponents reads its boardView without a
     * null check, so it must be set before that call, and handlePendingPush waits while it is
     * still null.
     */
    public GameScreen mainScreen;
    /**
     * Splash screen set by create; showMainScreen disposes it and sets this to null, so it is
     * disposed only once.
     */
    public SplashScreen loadingScreen;
    /**
     * SpriteBatch created in create and kept here for the screens to draw with.
     */
    public SpriteBatch assetCache;
    /**
     * Set by pause when it closed every connection. resume reads it to choose a full reconnect and
     * then clears it.
     */
    public boolean connectionsClosed;
    /**
     * Set by pause when it only paused connections. pause never sets this together with
     * connectionsClosed, so resume logs an error if it finds both set.
     */
    public boolean connectionsPaused;
    public boolean wasPaused;
    public boolean isResumed;
    /**
     * When true, resume stops before reconnecting and the delayed callback of
     * startPlatformConnection does nothing, so no platform connection is opened.
     */
    public boolean updateRequired;
    /**
     * Set by resume just before it rebuilds connections that pause had closed.
     */
    public boolean waitingForResume;
    /**
     * Limits the push listener setup in startNetworkComponents to one run per game instance.
     */
    public boolean pushInitialized;
    public boolean pushPending;
    /**
     * Launch payload waiting for handlePendingPush. It stays here while the main screen is missing
     * or a chat code is left unhandled.
     */
    public BaseMessage pendingPushNotification;
    /**
     * Sequence of the last push that was handled or dropped. It starts at -1, so the first payload
     * is not taken for a duplicate unless it carries sequence -1.
     */
    public long lastHandledPushId = -1L;
    /**
     * Wall-clock milliseconds of the last fetchSosFile attempt, used for its 10 second throttle.
     */
    public long lastNetworkCheck;
    /**
     * Makes checkAvailableMatches send its requests at most once per game instance.
     */
    public boolean matchesChecked;
    /**
     * Version notices that SosLoader parsed from the sos response.
     */
    public AppVersions sosData;
    /**
     * Current connection entry. closeCurrentConnection detaches it, closes it and clears this
     * field.
     */
    public ServerResponseHandler gameHints;
    /**
     * Push listeners created by startNetworkComponents and removed by detachListeners; each is
     * null while not registered.
     */
    public ProfileUpdateListener pushListener;
    public UserRefreshTask friendListener;
    public PushRegistrationListener userListener;
    /**
     * Video reward listener. startNetworkComponents replaces it, and disposeResources removes it
     * from the bus.
     */
    public VideoRewardTask matchListener;
    public int unusedCounterW = 0;
    public int unusedCounterX = 0;
    public final ArrayList gameScreens;
    public final ArrayList pendingScreens;
    /**
     * Handlers built once in the constructor. startPlatformConnection adds these same instances to
     * the bus and closePlatformConnection removes them, so each removal finds the exact object
     * that was added.
     */
    public final StateChangeListener connectionHandlerY;
    public final MessageHandler connectionHandlerZ;
    public final ServerResponseHandler2 connectionHandlerA;
    public final NotificationHandler connectionHandlerB;
    public final HashSet p2pListeners;
    public final PlayerRefreshCallback connectionHandlerD;
    public final GameRefreshCallback connectionHandlerE;
    public final SessionStartTask connectionHandlerF;
    public final GameStartTask connectionHandlerG;
    public final ConnectionReadyHandler connectionHandlerH;
    /**
     * Listener that closeCurrentConnection removes from the socket's state listeners.
     */
    public final ConnectionStateListener platformConnectionHandler;

    /**
     * Starts everything that needs the network once the prompts in showMainScreen are settled: the
     * platform connection after 0.2 s, the throttled sos fetch, the video rewards file, push
     * setup, launch payload handling, the P2P listener, ad and scan permission work, the video
     * reward listener and the repeating ping check. It is reached from showMainScreen or from
     * either answer of the ad consent popup, and it needs mainScreen to be set.
     */
    public final void startNetworkComponents() {
        AppLogger.info("Starting network components");
        startPlatformConnection(0.2f);

        fetchSosFile();

        // Settings.displayName holds the video rewards per level address set in loadSettings. An
        // empty or null value only logs an error and skips the request.
        var requestUrl = Settings.displayName;
        if (requestUrl == null || requestUrl.isEmpty()) {
            AppLogger.error("No VideoRewardsPerLevel file url");
        } else {
            var request = new Net.HttpRequest("GET");
            request.setUrl(requestUrl);
            // The response goes to HttpResponseHandler, which libGDX calls on its network thread.
            Gdx.net.sendHttpRequest(request, new HttpResponseHandler());
        }

        if (pushInitialized) {
            AppLogger.warn("PUSH. Already initialized");
        } else {
            pushInitialized = true;
            AppEventBus bus = AppState.dispatcher;
            // Without an active launcher, push is not supported. detachListeners still runs so
            // that no listener left from an earlier setup stays on the bus.
            if (!((DeviceInfoProvider) AppState.getPlatformHelper()).isLauncherActive()) {
                detachListeners(bus);
                AppLogger.debug("PUSH. Notifications not supported");
            } else {
                // The old listeners are dropped first, so each bus list ends up holding only the
                // instances created next.
                detachListeners(bus);
                pushListener = new ProfileUpdateListener(this);
                friendListener = new UserRefreshTask(this);
                userListener = new PushRegistrationListener(this);

                AppEventBus.addUnique(pushListener, bus.profileUpdateListeners);

                AppEventBus.addUnique(friendListener, bus.pushSettingListeners);

                AppEventBus.addUnique(userListener, bus.pushServiceRegistrationListeners);

                // An empty stored token means none was obtained yet, so notification permission is
                // requested with the token requester as its callback. With no launcher, or with
                // playAvailable false, nothing is requested on this run.
                if (Settings.pushToken.isEmpty()) {
                    AppLogger.debug("PUSH. Registering");
                    AndroidLauncher launcher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
                    if (launcher != null && launcher.playAvailable) {
                        AndroidLauncher requestLauncher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
                        new PermissionRequester(requestLauncher).request(AndroidPermission.PostNotifications, "Jalnerex Ultimate needs permission to send push notifications.", null, new FcmTokenRequester(launcher));
                    }
                } else {
                    AppLogger.debug("PUSH. Token: " + Settings.pushToken);
                }
            }
        }
        // Picks up a payload the app was launched with and handles it if the main screen is ready.
        checkPushNotification();
        var boardView = mainScreen.boardView;
        final AdapterRegistry p2pManager = AppState.network;
        if (p2pManager == null) {
            AppLogger.info("No P2P Manager!");
        } else {
            // A new listener is built for the lobby board view and added only if the registry does
            // not already hold an equal one.
            var adapterListener = new P2pAdapterListener(boardView, p2pManager);
            var listeners = p2pManager.listeners;
            if (!listeners.contains(adapterListener)) {
                listeners.add(adapterListener);
            }
        }
        AndroidLauncher adsLauncher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
        if (adsLauncher != null) {
            // The ads initializer and the scan permission request are handed to the launcher's UI
            // thread through runOnUiThread. Each step is skipped when there is no launcher.
            AdsInitializer program = new AdsInitializer(adsLauncher);
            adsLauncher.runOnUiThread(program);
        }
        AndroidLauncher scanLauncher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
        if (scanLauncher != null) {
            BluetoothScanPermissionRequest scanRequest = new BluetoothScanPermissionRequest(scanLauncher);
            scanLauncher.runOnUiThread(scanRequest);
        }
        // The session singleton is created only on the first call and reused afterwards.
        if (FacebookSession.instance == null) {
            FacebookSession.instance = new FacebookSession();
        }

        AppEventBus bus = AppState.dispatcher;
        // An earlier reward listener is removed first, so repeated calls leave exactly one
        // registered.
        VideoRewardTask matchListener = this.matchListener;
        if (matchListener != null) {
            if (bus != null) {
                AppEventBus.removeUnique(matchListener, bus.videoRewardedListeners);
            }
            this.matchListener = null;
        }

        matchListener = new VideoRewardTask(this);
        this.matchListener = matchListener;

        AppEventBus.addUnique(matchListener, bus.videoRewardedListeners);
        AppLogger.info("Startup completed");
        AppLogger.debug("StartPlatformConnectionPingCheck");
        // Repeating timer ticked by render, with a delay of 2 and an interval of 2. render first
        // calls PingCheckTask at about 4 s of accumulated time, then again about every 2 s.
        AppState.actionQueue.add(new Timer(new PingCheckTask(this), 2.0f, 2.0f));
        // Handles a payload that checkPushNotification left pending while the main screen was
        // missing.
        handlePendingPush();
    }

    /**
     * Null counts as empty. Preferences are saved only when the value differs from
     * Settings.pushStatusKey, so repeating an equal status writes nothing.
     */
    public static void setPushStatus(JalnerexGame game, String status) {
        String newStatus = status != null ? status : "";
        if (!newStatus.equals(Settings.pushStatusKey)) {
            AppLogger.debug("PushStatus: " + status);
            Settings.pushStatusKey = newStatus;
            Settings.save();
        }
    }

    /**
     * Adds two codes the lookup may not resolve: "dk" gives Danish and "se" gives Swedish. Any
     * other unknown code returns null.
     */
    public static Language languageFromCode(String code) {
        Language language = Language.fromCodeOrDefault(code, null);
        if (language == null) {
            if (code.compareTo("dk") == 0) {
                language = Language.Danish;
            } else if (code.compareTo("se") == 0) {
                language = Language.Swedish;
            }
        }
        return language;
    }

    /**
     * Called with the player's data after login. It publishes the data on AppState, posts a
     * StateEvent to the bus on the render thread, copies a changed user name into the current
     * user, and sends the follow-up requests tagged with the app id.
     */
    public static void onPlayerLoggedIn(JalnerexGame game, GameDataAdapter data) {
        AppState.gameData = data;
        var bus = AppState.dispatcher;
        var event = new StateEvent();
        Gdx.app.postRunnable(new GameDataNotifier(bus, event));
        SyncState state = AppState.currentUser;

        if (state != null) {
            // Only a non-null name that differs is copied, so an unchanged name raises no
            // SyncEvent.
            if (data.userName != null && !data.userName.equals(state.name)) {
                AppLogger.info("Updating UserName: " + data.userName);
                state.name = data.userName;
                AppState.dispatcher.addUserDataChange(new SyncEvent());
            }
        }

        // Requests go out in this order: GameIdRequest 2, GameActionRequest 2, GameIdRequest 3, a
        // refresh, a heartbeat and GameIdRequest 4.
        var client = GameClient.getInstance();
        var request = new GameIdRequest(2);
        request.gameConfigId = AppState.getAppId();
        client.sendRequest(request);
        var client2 = GameClient.getInstance();
        // The action request carries a one-element list holding AppState.currentUser.startTime, so
        // currentUser must be set by this point.
        var request2 = new GameActionRequest(2);
        request2.gameConfigId = AppState.getAppId();
        request2.payload = new ArrayList<Long>();
        ((ArrayList<Long>) request2.payload).add(AppState.currentUser.startTime);
        client2.sendRequest(request2);
        var client3 = GameClient.getInstance();
        var request3 = new GameIdRequest(3);
        request3.gameConfigId = AppState.getAppId();
        client3.sendRequest(request3);
        GameClient.getInstance().sendRefresh();
        GameClient.getInstance().sendHeartbeat();
        var client4 = GameClient.getInstance();
        var request4 = new GameIdRequest(4);
        request4.gameConfigId = AppState.getAppId();
        client4.sendRequest(request4);

        // Match configs are requested, with the compression chosen in loadSettings, only if none
        // have arrived yet.
        List<GameRoom> h2hConfigs = AppState.h2hConfigs;
        if (h2hConfigs == null || h2hConfigs.isEmpty()) {
            var client5 = GameClient.getInstance();
            var request5 = new CompressedGameConfigMessage(1);
            request5.gameConfigId = AppState.getAppId();
            request5.compression = Settings.compression;
            client5.sendRequest(request5);
        } else {
            AppLogger.debug("Already received: AvailableMatches");
        }
        // checkAvailableMatches returns early until both gameData and the configs exist. Calling
        // it here covers the case where the configs came before the login.
        game.checkAvailableMatches();
    }

    /**
     * Builds the variant string sent as the user agent in push requests. Any platform type other
     * than the three handled returns null, which makes registerPushToken skip registration as
     * unsupported.
     */
    public static String buildVariant() {
        // ApplicationType ordinals: 0 Android, 4 WebGL, 5 iOS
        int ordinal = Gdx.app.getType().ordinal();
        if (ordinal != 0) {
            if (ordinal != 4) {
                if (ordinal != 5) {
                    return null;
                }
                AppState.getPlatformHelper();
                return "JalnerexFree";
            }
            boolean loaded = Settings.loaded;
            return "JalnerexFreeFB";
        }
        // On Android, DeviceUtils.isTablet decides between the tablet and the phone variant.
        if (DeviceUtils.isTablet()) {
            return "JalnerexAndroidTablet";
        }
        return "JalnerexAndroidPhone";
    }

    /**
     * Reads every persisted setting from the Android preferences into the static Settings fields.
     * It also sets the fixed server addresses and the host and port used by
     * startPlatformConnection, and supplies defaults for anything missing or unrecognised. It runs
     * again on every resume, replacing the in-memory values, and sets Settings.loaded only at the
     * end.
     */
    public static void loadSettings() {
        boolean loaded = Settings.loaded;
        AppLogger.info("Loading");
        Environment2 helper = AppState.getPlatformHelper();
        Preferences hub = Settings.getPreferences();

        // Settings.nickname holds the sos address read by fetchSosFile, and displayName holds the
        // video rewards address read by startNetworkComponents. avatarUrl is the web service base
        // used by the push requests, and countryCode is a report address.
        Settings.nickname = "https://api2.backend.example/jalnerex/".concat("sos.php");
        Settings.displayName = "https://api2.backend.example/jalnerex/".concat("video_rewards_per_level.php");

        "https://api.backend.example/jalnerex/".concat("fb/market/products.php");

        Settings.avatarUrl = "https://bo.backend.example/Backend.WebServices/";
        Settings.countryCode = "https://api.backend.example/jalnerex/".concat("rest/") + "report.php";

        // The connection type is 4 on WebGL and 2 elsewhere. It is kept in Settings.defaultSize,
        // which startPlatformConnection passes to GameConnectionListener together with this host
        // and port.
        int connectionType = Settings.isWebGL() ? 4 : 2;
        Settings.defaultSize = connectionType;

        HostPort address = Settings.helper;
        address.host = "api1.backend.example";

        // The server port depends on the connection type
        switch (IntArrays.ordinal(connectionType)) {
            case 0:
                connectionType = 8001;
                break;
            case 1:
                connectionType = 8002;
                break;
            case 2:
                connectionType = 8003;
                break;
            case 3:
                connectionType = 8004;
                break;
            // A type with no port case is logged as a warning and leaves port 0.
            default:
                AppLogger.warn("ConnectionType: ".concat(EnumMappings.transportName(connectionType)));
                connectionType = 0;
                break;
        }
        address.port = connectionType;

        // WebGL uses no compression and other platforms use zlib. onPlayerLoggedIn sends this
        // choice with its config request.
        Settings.compression = Settings.isWebGL() ? CompressionType.none : CompressionType.zlib;

        // The preferences object is cast to the Android implementation, so this method relies on
        // the Android backend.
        AndroidPreferences prefs = (AndroidPreferences) hub;
        String string = prefs.getString("language", Language.code(Language.English));
        // A stored code that fromCodeOrDefault does not recognise falls back to English.
        Settings.language = Language.fromCodeOrDefault(string, Language.English);
        Settings.lsVersion = Version.parse(prefs.getString("ls_version", "0.0.0"));
        Settings.themeVersion = Version.parse(prefs.getString("theme_ver", "1.0.0"));
        Settings.theme = prefs.getString("theme", "Blue");
        Settings.clientId = prefs.getLong("clid", 0L);
        Settings.privacyAccepted = prefs.getBoolean("privacy_accepted", false);

        // The stored consent is kept only if it appears in IntArrays.values(3); otherwise the
        // first-match loop ends with 1. A stored value missing from that array therefore gives 1,
        // and showMainScreen then asks for consent again.
        int storedConsent = prefs.getInteger("ad_consent", 1);
        int[] consentValues = IntArrays.values(3);
        int length = consentValues.length;

        int i = 0;
        int consent;
        while (true) {
            if (i >= length) {
                consent = 1;
                break;
            }
            consent = consentValues[i];
            if (consent == storedConsent) {
                break;
            }
            i++;
        }
        Settings.adConsent = consent;
        Settings.noAds = prefs.getBoolean("noads", false);
        Settings.showCrossPromotionPopup = prefs.getBoolean("show_cross_promotion_popup", true);
        Settings.showWelcomeScreen = prefs.getBoolean("show_welcome_screen", true);
        Settings.showGameHints = prefs.getBoolean("show_game_hints", true);
        Settings.enableSounds = prefs.getBoolean("enable_sounds", true);
        Settings.enableAutoRoll = prefs.getBoolean("enable_auto_roll", true);
        Settings.enableZeroScoreConfirmation = prefs.getBoolean("enable_zero_score_confirmation", true);
        Settings.enableChat = prefs.getBoolean("enable_chat", true);
        // When nothing is stored, push defaults to whether the launcher is active.
        Settings.enablePush = prefs.getBoolean("enable_push", ((DeviceInfoProvider) helper).isLauncherActive());
        Settings.pushToken = prefs.getString("push_token", "");
        Settings.pushStatusKey = prefs.getString("push_status_key", "");
        Settings.facebookUserId = prefs.getString("fb_user_id", "");
        Settings.deviceId = prefs.getString("device_id", "");
        Settings.betSelectionLevel = prefs.getInteger("bet_sel_level", 0);
        Settings.h2hSelectionLevel = prefs.getInteger("h2h_sel_level", 0);
        Settings.h2hSelectionPopup = prefs.getInteger("h2h_sel_popup", 0);

        // The stored id selects the Region whose id equals it. With no matching region, the
        // American default stays, so an unknown stored id such as 99 gives American.
        int storedVariation = prefs.getInteger("h2h_sel_var", 1);
        Region region = Region.American;
        Region[] regions = Region.values();
        int length2 = regions.length;

        int i3 = 0;
        while (true) {
            if (i3 < length2) {
                Region candidate = regions[i3];
                if (candidate.id == storedVariation) {
                    region = candidate;
                    break;
                }
                i3++;
            } else {
                break;
            }
        }

        Settings.h2hVariation = region;
        Settings.pawSelectionLevel = prefs.getInteger("paw_sel_level", 0);
        Settings.reviewed = prefs.getBoolean("reviewed", false);
        Settings.reviewRejections = prefs.getInteger("review_rejections", 0);
        Settings.lastWonGameDate = prefs.getString("last_won_game_date", "");
        Settings.lastLostGameDate = prefs.getString("last_lost_game_date", "");

        // The stored long is compared with EnumMappings.toLongCode of each entry of
        // IntArrays.values(7). The first match wins, and no match gives 1.
        long storedRewardType = prefs.getLong("rwd_typ", 33000L);
        int[] rewardTypes = IntArrays.values(7);
        int length3 = rewardTypes.length;

        int i5 = 0;
        int rewardType;
        while (true) {
            if (i5 >= length3) {
                rewardType = 1;
                break;
            }
            rewardType = rewardTypes[i5];
            if (EnumMappings.toLongCode(rewardType) == storedRewardType) {
                break;
            }
            i5++;
        }

        Settings.rewardsType = rewardType;
        Settings.rewardsPdb = prefs.getLong("rwd_pdb", 0L);
        Settings.rewardsCra = prefs.getLong("rwd_cra", 0L);

        // A non-empty stored list wins. An empty one keeps any list already in memory, and only
        // when there is none are the eight default tiers from 100 up to 20000 used.
        ArrayList videoRewardsPerLevel = Settings.parseIntList(prefs.getString("video_rewards_per_level", ""));
        if (!videoRewardsPerLevel.isEmpty()) {
            Settings.videoRewardsPerLevel = videoRewardsPerLevel;
        } else if (Settings.videoRewardsPerLevel == null || Settings.videoRewardsPerLevel.isEmpty()) {
            Settings.videoRewardsPerLevel = new ArrayList<>();
            Settings.videoRewardsPerLevel.add(100);
            Settings.videoRewardsPerLevel.add(100);
            Settings.videoRewardsPerLevel.add(350);
            Settings.videoRewardsPerLevel.add(500);
            Settings.videoRewardsPerLevel.add(1000);
            Settings.videoRewardsPerLevel.add(5000);
            Settings.videoRewardsPerLevel.add(10000);
            Settings.videoRewardsPerLevel.add(20000);
        }

        ((AndroidPreferences) Settings.getPreferences()).contains("clid");

        // An unsupported stored language is replaced by English before AppState.setLanguage
        // applies it.
        if (!Language.isSupported(Settings.language)) {
            Settings.language = Language.English;
            AppLogger.warn("Current language is unsupported. Defaulting to: " + Settings.language);
        }
        // When no device id is stored, one is generated as a lower-case random UUID.
        if (Settings.deviceId.isEmpty()) {
            Settings.deviceId = UUID.randomUUID().toString().toLowerCase();
        }
        AppState.setLanguage(Settings.language);

        hub = Settings.getPreferences();
        // One date per supported language, read from the key "lang_last_mod_" plus the language
        // code. A missing key gives 0, which is the epoch date.
        Settings.langLastModified = new HashMap();

        Language[] values = Language.values();
        int length4 = values.length;

        for (int i6 = 0; i6 < length4; i6++) {

            Language language = values[i6];
            if (Language.isSupported(language)) {
                String str = "lang_last_mod_".concat(Language.code(language));
                long lastModified = ((AndroidPreferences) hub).getLong(str, 0L);
                Settings.langLastModified.put(language, new Date(lastModified));
            }
        }
        // Training settings are rebuilt on every load, so only values read from preferences carry
        // over.
        Settings.TrainingSettings training = new Settings.TrainingSettings();
        Settings.trainingSettings = training;

        training.variation = Region.fromId(((AndroidPreferences) hub).getInteger("training_variation", 1));
        training.playersCount = ((AndroidPreferences) hub).getInteger("training_num_players", 2);

        // Player names are read from keys numbered from 1 and trimmed; a missing name becomes an
        // empty string.
        for (int i7 = 0; i7 < training.playerNames.length; i7 = i7 + 1) {
            String nameKey = "training_player_name_" + (i7 + 1);
            String[] playerNames = training.playerNames;
            playerNames[i7] = (((AndroidPreferences) hub).getString(nameKey, "")).trim();
        }
        // Each slot starts with a default type: 1 for slot 0, 2 for slot 1, 3 for slot 2 and 4 for
        // later slots. The stored value is compared with IntArrays.ordinal of each entry of
        // IntArrays.values(5), and the first match replaces the default. When nothing is stored,
        // the key's default is the slot default's own ordinal, so the slot default is found again
        // or kept.
        for (int i8 = 0; i8 < training.playerTypes.length; i8 = i8 + 1) {
            int playerType = 1;
            if (i8 != 0) {
                if (i8 == 1) {
                    playerType = 2;
                } else if (i8 != 2) {
                    playerType = 4;
                } else {
                    playerType = 3;
                }
            }
            String typeKey = "training_player_type_" + (i8 + 1);
            int[] playerTypes = training.playerTypes;
            int storedType = ((AndroidPreferences) hub).getInteger(typeKey, IntArrays.ordinal(playerType));
            int[] types = IntArrays.values(5);
            int length5 = types.length;
            int i10 = 0;
            while (true) {
                if (i10 >= length5) {
                    break;
                }
                int type = types[i10];
                if (IntArrays.ordinal(type) == storedType) {
                    playerType = type;
                    break;
                }
                i10++;
            }
            playerTypes[i8] = playerType;
        }

        Settings.NearbySettings nearby = new Settings.NearbySettings();
        Settings.nearbySettings = nearby;

        nearby.variation = Region.fromId(((AndroidPreferences) hub).getInteger("nearby_variation", 1));
        Settings.authToken = ((AndroidPreferences) hub).getString("auth_token", "");

        // Login provider read from its stored code, with 0 when nothing is stored.
        LoginProvider login = LoginProvider.fromCode(((AndroidPreferences) hub).getInteger("auth_prov", 0));
        Settings.authProvider = login;

        // Set last, so loaded turns true only after every field above has been read.
        Settings.loaded = true;
    }

    /**
     * Puts the platform into AppState before anything reads it. Each handler is built exactly
     * once, so the later add and remove pairs on the bus match by identity.
     */
    public JalnerexGame(DeviceInfoProvider platform) {
        AppState.platform = platform;

        gameScreens = new ArrayList();
        pendingScreens = new ArrayList();
        p2pListeners = new HashSet();

        platformConnectionHandler = new ConnectionStateListener(this);
        connectionHandlerY = new StateChangeListener(this);
        connectionHandlerZ = new MessageHandler(this);
        connectionHandlerA = new ServerResponseHandler2(this);
        connectionHandlerB = new NotificationHandler(this);
        connectionHandlerD = new PlayerRefreshCallback();
        connectionHandlerE = new GameRefreshCallback();
        connectionHandlerF = new SessionStartTask();
        connectionHandlerG = new GameStartTask();
        connectionHandlerH = new ConnectionReadyHandler();
    }

    /**
     * Builds what the rest of the game reaches through AppState (event bus, timer queue, P2P
     * registry) and the batch the screens share, shows the splash screen and starts loading.
     */
    @Override
    public final void create() {
        AppLogger.info("Create");
        AppState.dispatcher = new AppEventBus();
        AppState.actionQueue = new TaskQueue();
        AppState.network = new AdapterRegistry();
        AppState.strings = new BundleLoader();
        assetCache = new SpriteBatch();
        loadingScreen = new SplashScreen(new ScreenViewport());
        setScreen(loadingScreen);
        // The loader runs on its own thread and receives this game and the start time in
        // milliseconds. Meanwhile the render loop keeps drawing the splash screen.
        new Thread(new StartupLoader(this, System.currentTimeMillis())).start();
    }

    @Override
    public final void resize(int width, int height) {
        AppLogger.info("Resize: " + width + "x" + height);
        super.resize(width, height);
    }

    /**
     * Game.dispose first hides the current screen. disposeResources(true) then saves settings,
     * disposes the screen and assets, and closes connections. After that the P2P adapters are
     * stopped and any buddy listeners still on the bus are logged before AppState.exitApp.
     */
    @Override
    public final void dispose() {
        super.dispose();
        AppLogger.info("Disposing");
        disposeResources(true);

        AdapterRegistry p2pManager = AppState.network;
        if (p2pManager != null) {
            for (DeviceManager deviceAdapter : (ArrayList<DeviceManager>) p2pManager.adapters) {
                deviceAdapter.stop();
            }
        }

        // An empty list logs "Clean". Otherwise the count is logged as a warning, followed by one
        // fixed line for each entry.
        ArrayList buddyListeners = AppState.dispatcher.buddyListeners;
        if (buddyListeners.isEmpty()) {
            AppLogger.info("Clean");
        } else {
            AppLogger.warn("Listeners: " + buddyListeners.size());
        }
        Iterator it = buddyListeners.iterator();
        while (it.hasNext()) {
            AppEventBus.ListenerMarker wrapper = (AppEventBus.ListenerMarker) it.next();
            String listenerDesc = "null. Count: 0";
            AppLogger.warn("Caller: null. Listener: " + listenerDesc);
        }

        AppState.exitApp();
    }

    /**
     * Reloads settings, then undoes what pause did: a full reconnect if connections were closed,
     * or a resume of each handle if they were only paused.
     */
    @Override
    public final void resume() {
        super.resume();
        AppLogger.info("Resume");
        loadSettings();

        boolean wasClosed = connectionsClosed;
        boolean wasPaused = connectionsPaused;
        // Both flags are cleared before any early return, so they are false afterwards whichever
        // branch runs.
        connectionsClosed = false;
        connectionsPaused = false;

        if (wasClosed && wasPaused) {
            AppLogger.error("Resume. Connections closed and paused!");
        }

        // With an update required nothing is reconnected, and the sos fetch and push check below
        // are skipped as well.
        if (updateRequired) {
            AppLogger.warn("Update required");
            return;
        }

        // Connections that pause closed are rebuilt through startPlatformConnection, which opens
        // them after a 0.2 s timer.
        if (wasClosed) {
            waitingForResume = true;
            startPlatformConnection(0.2f);
        } else if (wasPaused) {
            // Paused connections keep their objects. Each handle is resumed and its hub restarted,
            // then the game client's handle is resumed.
            Iterator it = ConnectionManager.getInstance().connections.iterator();
            while (it.hasNext()) {
                Connection connectionWrapper = (Connection) it.next();
                ConnectionHub connection = connectionWrapper.hub;
                if (connection != null) {
                    ConnectionHandle handle = connection.connection;
                    if (handle != null) {
                        handle.resume();
                        connection.start();
                    }
                }
            }
            app.net.ConnectionManager clientConnection = GameClient.getInstance().connectionListener;
            if (clientConnection != null) {
                ConnectionHandle handle2 = clientConnection.connection;
                if (handle2 != null) {
                    handle2.resume();
                }
            }
        }

        // fetchSosFile does nothing if the last attempt was under 10 s ago. checkPushNotification
        // picks up any payload the launcher holds.
        fetchSosFile();
        checkPushNotification();

        if (wasClosed) {
            AppLogger.info("Resume. Connections started");
        } else if (wasPaused) {
            AppLogger.info("Resume. Connections resumed");
        } else {
            AppLogger.info("Resume. Connections left open");
        }
    }

    /**
     * Saves the training footer settings, the nearby variant chosen on the lobby board and all
     * other settings. It then closes or pauses connections, depending on whether AppState reports
     * every game finished.
     */
    @Override
    public final void pause() {
        super.pause();
        AppLogger.info("Pause");

        GameScreen screen = mainScreen;

        if (screen != null) {
            TrainingScreen footer = screen.footer;
            if (footer != null) {
                footer.saveSettings();
            }
            LobbyScreen3 boardView = screen.boardView;
            // boardView.profileView is read without a null check, so both must exist whenever
            // mainScreen is set.
            Settings.nearbySettings.variation = boardView.profileView.selectedVariant;
        }

        Settings.save();

        // With no game running, everything is closed: the current connection entry, the platform
        // connection and each managed connection. resume later rebuilds them.
        if (AppState.allGamesFinished()) {
            connectionsClosed = true;
            connectionsPaused = false;
            closeCurrentConnection();
            closePlatformConnection();

            for (Connection connectionWrapper : (ArrayList<Connection>) ConnectionManager.getInstance().connections) {
                ConnectionHub connection = connectionWrapper.hub;
                if (connection != null) {
                    connection.stop();
                    ConnectionHandle handle = connection.connection;
                    if (handle != null) {
                        handle.close();
                    }
                }
            }
            AppLogger.info("Paused. Connections closed");
            return;
        }

        // With games still running, each hub is stopped and its handle paused rather than closed,
        // and the game client's handle is paused as well, so resume can continue them.
        if (!AppState.allGamesFinished()) {
            connectionsClosed = false;
            connectionsPaused = true;

            for (Connection connectionWrapper : (ArrayList<Connection>) ConnectionManager.getInstance().connections) {
                ConnectionHub connection = connectionWrapper.hub;
                if (connection != null) {
                    connection.stop();
                    ConnectionHandle handle = connection.connection;
                    if (handle != null) {
                        handle.pause();
                    }
                }
            }
            app.net.ConnectionManager clientConnection = GameClient.getInstance().connectionListener;
            if (clientConnection != null) {
                ConnectionHandle handle2 = clientConnection.connection;
                if (handle2 != null) {
                    handle2.pause();
                }
            }
            AppLogger.info("Paused. Connections paused");
        } else {
            connectionsClosed = false;
            connectionsPaused = false;
            AppLogger.info("Paused. Connections left open");
        }
    }

    /**
     * Draws the current screen through Game.render, then advances the shared timer queue by the
     * frame delta. In each timer, speed holds the accumulated time, x the delay and y the repeat
     * interval.
     */
    @Override
    public final void render() {
        super.render();

        TaskQueue actionQueue = AppState.actionQueue;
        float delta = Gdx.graphics.getDeltaTime();
        // frameCount counts every frame since the queue was created.
        actionQueue.frameCount++;

        // Finished timers are purged once, on the 60th frame
        if (actionQueue.frameCount == 60) {
            for (Iterator<Timer> it = ((List) actionQueue.timers).iterator(); it.hasNext(); ) {
                if (it.next().enabled) {
                    it.remove();
                }
            }
        }
        if (!((List) actionQueue.timers).isEmpty()) {
            // The loop walks a copy of the list, so a callback that adds a timer, as
            // startPlatformConnection does, cannot disturb the iteration.
            for (Timer timer : new ArrayList<Timer>((List) actionQueue.timers)) {
                // A timer with enabled set has already fired as a one-shot and is skipped until it
                // is purged.
                if (!timer.enabled) {
                    float elapsed = timer.speed;
                    float delay = timer.x;
                    if (elapsed >= delay) {
                        Timer.Listener callback = timer.listener;
                        float interval = timer.y;
                        // With interval 0, the timer fires once, on the first frame where
                        // accumulated time has reached the delay, and is then marked enabled. A
                        // delay of 0.2 fires on the first frame with speed of at least 0.2.
                        if (interval == 0.0f) {
                            timer.enabled = true;
                            callback.onFinish();
                        } else if (elapsed >= delay + interval) {
                            timer.speed = elapsed - interval;
                            callback.onFinish();
                        }
                    }
                    // The delta is added after the check, so a callback fires based on the time
                    // accumulated up to the previous frame.
                    timer.speed += delta;
                }
            }
        }
    }

    /**
     * Disconnects the game client and removes from the bus each handler that
     * startPlatformConnection added, using the same instances. When there is no bus, only the
     * disconnect happens.
     */
    public final void closePlatformConnection() {
        AppLogger.debug("Closing platform connection");

        GameClient.getInstance().disconnect();

        AppEventBus bus = AppState.dispatcher;
        if (bus != null) {
            bus.removeSessionListener(connectionHandlerY);
            bus.removeProductListener(connectionHandlerZ);
            ArrayList serverResponseHandlers = bus.platformMatchResponseListeners;
            AppEventBus.removeUnique(connectionHandlerA, serverResponseHandlers);

            ArrayList notificationHandlers = bus.platformNotificationListeners;
            AppEventBus.removeUnique(connectionHandlerB, notificationHandlers);

            bus.removePlayerRefreshCallback(connectionHandlerD);

            ArrayList gameRefreshCallbacks = bus.gameRefreshCallbacks;
            AppEventBus.removeUnique(connectionHandlerE, gameRefreshCallbacks);

            AppEventBus.removeUnique(connectionHandlerF, bus.levelInfosListeners);

            ArrayList gameStartTasks = bus.matchConfigsListeners;
            AppEventBus.removeUnique(connectionHandlerG, gameStartTasks);

            ArrayList connectionReadyHandlers = bus.readyOnlineListeners;
            AppEventBus.removeUnique(connectionHandlerH, connectionReadyHandlers);
        }
    }

    /**
     * Tears down the entry in gameHints: it is removed from ConnectionManager,
     * platformConnectionHandler is detached from its socket, the hub is stopped, the handle is
     * closed and the field is cleared. With no entry nothing happens.
     */
    public final void closeCurrentConnection() {
        ServerResponseHandler currentEntry = gameHints;
        if (currentEntry != null) {
            ConnectionManager.getInstance().removeConnection(gameHints);
            ServerResponseHandler entry = gameHints;
            ConnectionStateListener listener = platformConnectionHandler;

            ConnectionHub hub = entry.hub;

            if (hub != null) {
                ConnectionHandle connectionHandle = hub.connection;
                if (connectionHandle != null) {
                    SocketConnection socket = connectionHandle.connection;
                    // The listener is detached before the close below, so a state change raised by
                    // that close no longer reaches platformConnectionHandler.
                    if (socket != null && listener != null) {
                        // The socket's listener list is changed only while holding socket.lock.
                        synchronized (socket.lock) {
                            socket.stateListeners.remove(listener);
                        }
                    }
                }
            }

            ConnectionHub connection = gameHints.hub;

            if (connection != null) {
                connection.stop();
                ConnectionHandle connectionHandle = connection.connection;
                if (connectionHandle != null) {
                    connectionHandle.close();
                }
            }
            gameHints = null;
        }
    }

    /**
     * launchPayload is read from the launcher but not cleared here, so the same payload can come
     * back on every resume. handlePendingPush drops a repeat by comparing its sequence with
     * lastHandledPushId.
     */
    public final void checkPushNotification() {
        BaseMessage notification;
        AndroidLauncher launcher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
        if (launcher != null) {
            notification = launcher.launchPayload;
        } else {
            notification = null;
        }
        if (notification == null) {
            AppLogger.debug("PUSH. No notification");
            return;
        }
        pendingPushNotification = notification;
        handlePendingPush();
    }

    /**
     * Acts on pendingPushNotification at most once per sequence. The payload stays pending while
     * there is no main screen. It is dropped as handled when its sequence matches the last one or
     * when the main screen has pending board work; otherwise it is dispatched on its type ordinal.
     */
    public final void handlePendingPush() {
        boolean handled = false;
        BaseMessage baseMessage = pendingPushNotification;
        if (baseMessage == null || mainScreen == null) {
            return;
        }
        if (lastHandledPushId == baseMessage.sequence) {
            pendingPushNotification = null;
            AppLogger.debug("PUSH. Handled: " + baseMessage.sequence);
            return;
        }
        if (mainScreen.hasPendingBoardWork()) {
            AppLogger.debug("PUSH. Ignoring.");
            lastHandledPushId = baseMessage.sequence;
            pendingPushNotification = null;
            return;
        }
        AppLogger.debug("PUSH. Handling: " + baseMessage.sequence);
        switch (IntArrays.ordinal(baseMessage.type)) {
            // Ordinal 0 is cast to FriendStatusPushNotification. The main screen's intro is ended
            // if it is still running, toolbar tab 2 is selected, and the toolbar view is shown.
            case 0: {
                FriendStatusPushNotification invitation = (FriendStatusPushNotification) baseMessage;
                AppLogger.debug("PUSH. Invitation: " + invitation.invitationId);
                GameScreen activeScreen = AppState.mainScreen;
                if (activeScreen != null) {
                    if (!activeScreen.introDone) {
                        activeScreen.introDone = true;
                        activeScreen.setAnimating(false);
                        activeScreen.homeView.introFinished = true;
                    }
                } else {
                    AppLogger.error("ActivateMainScreen. No main screen!");
                }
                GameScreen userScreen = AppState.mainScreen;
                if (userScreen != null) {
                    userScreen.toolbar.selectTab(2);
                    userScreen.pushView(userScreen.toolbar, true);
                } else {
                    AppLogger.error("ShowMainUserView. No main screen!");
                }

                lastHandledPushId = invitation.sequence;
                pendingPushNotification = null;
                return;
            }
            // Ordinal 1 is cast to ChatMessage and dispatched a second time on its code.
            case 1: {
                ChatMessage chatMessage = (ChatMessage) baseMessage;
                switch (IntArrays.ordinal(chatMessage.code)) {
                    case 1:
                    case 3:
                    case 4:
                    // For these codes the text carries a game session id. The payload is marked
                    // handled only when sendTextMessage reports success, so a failed send or a
                    // missing id leaves it pending for the next call to retry.
                    case 5: {
                        String gsid = chatMessage.text;
                        if (gsid != null && !gsid.isEmpty()) {
                            handled = GameClient.getInstance().sendTextMessage(gsid);
                            if (!handled) {
                                AppLogger.warn("PUSH. ActiveAsyncGame: Failed to send request.");
                            }
                        } else {
                            AppLogger.warn("PUSH. ActiveAsyncGame: No gsid.");
                        }
                        if (handled) {
                            lastHandledPushId = chatMessage.sequence;
                            pendingPushNotification = null;
                            return;
                        }
                        return;
                    }
                    case 2:
                    case 6:
                    case 7:
                    // These codes end the intro, show the stats view in state 1, and mark the
                    // payload handled.
                    case 8: {
                        GameScreen activeScreen = AppState.mainScreen;
                        if (activeScreen != null) {
                            if (!activeScreen.introDone) {
                                activeScreen.introDone = true;
                                activeScreen.setAnimating(false);
                                activeScreen.homeView.introFinished = true;
                            }
                        } else {
                            AppLogger.error("ActivateMainScreen. No main screen!");
                        }
                        GameScreen playScreen = AppState.mainScreen;
                        if (playScreen != null) {
                            playScreen.statsView.setState(1, false);
                            playScreen.pushView(playScreen.statsView, false);
                        } else {
                            AppLogger.error("showPlayAndWaitView. No main screen!");
                        }

                        lastHandledPushId = chatMessage.sequence;
                        pendingPushNotification = null;
                        return;
                    }
                    // Other codes and types are neither handled nor cleared, so they stay pending
                    // and pass through this switch again on each later call.
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Removes each of the three push listeners from its bus list and clears the field. With a null
     * bus, the fields are still cleared.
     */
    public final void detachListeners(AppEventBus bus) {
        if (pushListener != null) {
            if (bus != null) {
                AppEventBus.removeUnique(pushListener, bus.profileUpdateListeners);
            }
            pushListener = null;
        }
        if (friendListener != null) {
            if (bus != null) {
                AppEventBus.removeUnique(friendListener, bus.pushSettingListeners);
            }
            friendListener = null;
        }
        if (userListener != null) {
            if (bus != null) {
                AppEventBus.removeUnique(userListener, bus.pushServiceRegistrationListeners);
            }
            userListener = null;
        }
    }

    /**
     * Sends the player name (null) and a status request once player data and a non-empty config
     * list both exist. After that, matchesChecked blocks any further sends for this game instance.
     */
    public final void checkAvailableMatches() {
        if (matchesChecked) {
            return;
        }
        if (AppState.gameData == null) {
            return;
        }
        List<GameRoom> list = AppState.h2hConfigs;
        if (list == null || list.isEmpty()) {
            return;
        }
        GameClient.getInstance().sendPlayerName(null);
        GameClient.getInstance().sendStatusRequest();
        matchesChecked = true;
    }

    /**
     * Closes any current and platform connection first, then schedules a one-shot timer (interval
     * 0). render runs its callback on the first frame after delay seconds have accumulated.
     */
    public final void startPlatformConnection(float delay) {
        closeCurrentConnection();
        closePlatformConnection();

        AppState.actionQueue.add(new Timer(new Timer.Listener() {
            @Override
            public final void onFinish() {
                JalnerexGame game = JalnerexGame.this;
                // updateRequired is checked when the timer fires, not when it is scheduled, so a
                // flag set during the delay still stops the connection.
                if (game.updateRequired) {
                    return;
                }
                AppLogger.debug("Starting platform connection");
                AppEventBus bus = AppState.dispatcher;
                // These registrations mirror the removals in closePlatformConnection, and they use
                // the same handler instances.
                bus.addSessionListener(connectionHandlerY);
                bus.addProductListener(connectionHandlerZ);
                ArrayList serverResponseHandlers = bus.platformMatchResponseListeners;
                AppEventBus.addUnique(connectionHandlerA, serverResponseHandlers);

                ArrayList notificationHandlers = bus.platformNotificationListeners;
                AppEventBus.addUnique(connectionHandlerB, notificationHandlers);

                bus.addPlayerRefreshCallback(connectionHandlerD);

                ArrayList gameRefreshCallbacks = bus.gameRefreshCallbacks;
                AppEventBus.addUnique(connectionHandlerE, gameRefreshCallbacks);

                AppEventBus.addUnique(connectionHandlerF, bus.levelInfosListeners);

                ArrayList gameStartTasks = bus.matchConfigsListeners;
                AppEventBus.addUnique(connectionHandlerG, gameStartTasks);

                ArrayList connectionReadyHandlers = bus.readyOnlineListeners;
                AppEventBus.addUnique(connectionHandlerH, connectionReadyHandlers);

                GameClient client = GameClient.getInstance();

                // A new listener is built from the host and port and from the connection type set
                // in loadSettings. It replaces the client's previous listener, and a new
                // SessionManager wraps it.
                GameConnectionListener gameConnectionListener = new GameConnectionListener(client, Settings.helper, Settings.defaultSize);
                client.connectionListener = gameConnectionListener;

                client.session = new SessionManager(gameConnectionListener);
                ConnectionHandle handle = client.connectionListener.connection;
                // The connection is opened only if the listener produced a handle.
                if (handle != null) {
                    handle.open();
                }
            }
        }, delay, 0.0f));
    }

    /**
     * Sends the sos request at most once per 10,000 ms of wall-clock time. Calls at 0, 5,000 and
     * 12,000 ms send only at 0 and 12,000. The timestamp is taken before the address check, so an
     * empty address also uses up the window.
     */
    public final void fetchSosFile() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastNetworkCheck < 10000L) {
            return;
        }
        lastNetworkCheck = currentTime;
        if (Settings.nickname == null || Settings.nickname.isEmpty()) {
            AppLogger.error("No sos file url");
            return;
        }
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(Settings.nickname);
        // SosLoader parses the response on libGDX's network thread and posts the update check to
        // the render thread.
        Gdx.net.sendHttpRequest(request, new SosLoader(this));
    }

    /**
     * Asks whether ads may be personalized. Each answer stores its own value (2 or 3), saves,
     * posts a ConsentSettingChangedEvent on the render thread, starts the network components and
     * closes the popup. Because the stored value is then no longer 1, showMainScreen does not ask
     * again.
     */
    public final void showPersonalizedAdsConsent() {
        String personalizedAdsMessage = AppState.localize("PERSONALIZED_ADS") + "\n\n" + AppState.localize("PERSONALIZED_ADS_CONSENT_POPUP_MESSAGE");
        ConfirmPopup2 popup = new ConfirmPopup2(personalizedAdsMessage) {
            @Override
            public final void onOfferChanged() {
                Settings.adConsent = 2;
                Settings.save();
                AppEventBus bus = AppState.dispatcher;
                ConsentSettingChangedEvent event = new ConsentSettingChangedEvent();
                Gdx.app.postRunnable(new ConsentSettingChangedRunnable(bus, event));
                startNetworkComponents();
                close();
            }

            @Override
            public final void onPlayerChanged() {
                Settings.adConsent = 3;
                Settings.save();
                AppEventBus bus = AppState.dispatcher;
                ConsentSettingChangedEvent event = new ConsentSettingChangedEvent();
                Gdx.app.postRunnable(new ConsentSettingChangedRunnable(bus, event));
                startNetworkComponents();
                close();
            }
        };
        popup.setOkLabel(AppState.localize("YES"));
        popup.setCancelLabel(AppState.localize("NO"));
        popup.setIconShown(false);
        AppState.showPopup(popup, null);
    }

    /**
     * Switches to the main screen and disposes the splash screen. It then shows at most one popup:
     * the welcome message on first start, otherwise the newest fitting what's-new notes. It
     * records the installed version, and finally requires privacy acceptance, then ad consent,
     * before startNetworkComponents runs.
     */
    public final void showMainScreen() {
        AppLogger.info("Switching to main screen");
        setScreen(mainScreen);

        if (loadingScreen != null) {
            loadingScreen.dispose();
            loadingScreen = null;
        }
        boolean showedMessage = false;
        // The flag is cleared and saved before the popup, so the welcome appears only once. While
        // it shows, the what's-new check and updateOnlineState are skipped.
        if (Settings.showWelcomeScreen) {
            Settings.showWelcomeScreen = false;
            Settings.save();

            // Six localized sentences; the fifth is formatted with the number 5000.
            String s = new StringBuilder(new StringBuilder(new StringBuilder(new StringBuilder(new StringBuilder(
                    AppState.localize("WELCOME_MESSAGE_SENTENCE_1") + "\n\n")
                    .append(AppState.localize("WELCOME_MESSAGE_SENTENCE_2")).append("\n").toString())
                    .append(AppState.localize("WELCOME_MESSAGE_SENTENCE_3")).append("\n").toString())
                    .append(AppState.localize("WELCOME_MESSAGE_SENTENCE_4")).append("\n").toString())
                    .append(AppState.formatString("WELCOME_MESSAGE_SENTENCE_5", Integer.valueOf(5000))).append("\n\n").toString())
                    .append(AppState.localize("WELCOME_MESSAGE_SENTENCE_6")).toString();
            AppLogger.info("Showing welcome message");
            AppState.showPopup(new MessageDialog(s), null);
            showedMessage = true;
        }
        if (!showedMessage) {
            Version appVersion = ((DeviceInfoProvider) AppState.getPlatformHelper()).getAppVersion();
            // What's new is built only when the last seen version compares lower than the
            // installed one.
            if (Settings.lsVersion.compareTo(appVersion) < 0) {
                AppLogger.info("Showing what's new");
                ArrayList<WhatsNewEntry> list = new ArrayList<WhatsNewEntry>();
                String str = AppState.localize("WHATS_NEW") + "\n\n\n";
                // Some entries exist only for particular platform types, so the list differs
                // between Android, iOS and WebGL.
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    WhatsNewEntry entry1 = new WhatsNewEntry(new Version(12, 5, 2, 272));
                    list.add(entry1);
                    WhatsNewEntry entry2 = new WhatsNewEntry(new Version(12, 5, 1, 271));
                    list.add(entry2);
                }
                WhatsNewEntry entry3 = new WhatsNewEntry(new Version(12, 5, 0, 270));
                list.add(entry3);
                WhatsNewEntry entry4 = new WhatsNewEntry(new Version(12, 4, 0, 269));
                list.add(entry4);
                WhatsNewEntry entry5 = new WhatsNewEntry(new Version(12, 3, 0, 268));
                list.add(entry5);
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    WhatsNewEntry entry6 = new WhatsNewEntry(new Version(12, 2, 1, 267));
                    list.add(entry6);
                }
                WhatsNewEntry entry7 = new WhatsNewEntry(new Version(12, 2, 0, 265));
                list.add(entry7);
                WhatsNewEntry entry8 = new WhatsNewEntry(new Version(12, 1, 0, 261));
                list.add(entry8);
                WhatsNewEntry entry9 = new WhatsNewEntry(new Version(12, 0, 0, 260));
                list.add(entry9);
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    WhatsNewEntry entry10 = new WhatsNewEntry(new Version(11, 9, 0, 258));
                    list.add(entry10);
                } else {
                    WhatsNewEntry entry11 = new WhatsNewEntry(new Version(11, 9, 0, 257));
                    list.add(entry11);
                }
                if (Gdx.app.getType() != Application.ApplicationType.Android) {
                    WhatsNewEntry entry12 = new WhatsNewEntry(new Version(11, 8, 0, 256));
                    list.add(entry12);
                } else {
                    WhatsNewEntry entry13 = new WhatsNewEntry(new Version(11, 8, 0, 255));
                    list.add(entry13);
                }
                WhatsNewEntry entry14 = new WhatsNewEntry(new Version(11, 7, 0, 254));
                list.add(entry14);
                WhatsNewEntry entry15 = new WhatsNewEntry(new Version(11, 6, 0, 253));
                list.add(entry15);
                WhatsNewEntry entry16 = new WhatsNewEntry(new Version(11, 5, 0, 242));
                list.add(entry16);
                WhatsNewEntry entry17 = new WhatsNewEntry(new Version(11, 5, 0, 240));
                list.add(entry17);
                WhatsNewEntry entry18 = new WhatsNewEntry(new Version(11, 4, 0, 239));
                list.add(entry18);
                WhatsNewEntry entry19 = new WhatsNewEntry(new Version(11, 3, 4, 238));
                list.add(entry19);
                WhatsNewEntry entry20 = new WhatsNewEntry(new Version(11, 3, 3, 237));
                list.add(entry20);
                WhatsNewEntry entry21 = new WhatsNewEntry(new Version(11, 1, 0, 231));
                list.add(entry21);
                WhatsNewEntry entry22 = new WhatsNewEntry(new Version(11, 0, 0, 230));
                list.add(entry22);
                WhatsNewEntry entry23 = new WhatsNewEntry(new Version(10, 9, 2, 225));
                list.add(entry23);
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    WhatsNewEntry entry24 = new WhatsNewEntry(new Version(10, 9, 1, 224));
                    list.add(entry24);
                    WhatsNewEntry entry25 = new WhatsNewEntry(new Version(10, 9, 0, 223));
                    list.add(entry25);
                }
                WhatsNewEntry entry26 = new WhatsNewEntry(new Version(10, 9, 0, 222));
                list.add(entry26);
                WhatsNewEntry entry27 = new WhatsNewEntry(new Version(10, 8, 0, 221));
                list.add(entry27);
                if (Gdx.app.getType() == Application.ApplicationType.Android) {
                    WhatsNewEntry entry28 = new WhatsNewEntry(new Version(10, 7, 2, 220));
                    list.add(entry28);
                }
                WhatsNewEntry entry29 = new WhatsNewEntry(new Version(10, 7, 1, 219));
                list.add(entry29);
                WhatsNewEntry entry30 = new WhatsNewEntry(new Version(10, 7, 0, 218));
                list.add(entry30);
                WhatsNewEntry entry31 = new WhatsNewEntry(new Version(10, 6, 0, 217));
                list.add(entry31);
                if (Settings.isWebGL()) {
                    WhatsNewEntry entry32 = new WhatsNewEntry(new Version(10, 5, 2, 216));
                    list.add(entry32);
                }
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    WhatsNewEntry entry33 = new WhatsNewEntry(new Version(10, 5, 1, 215));
                    list.add(entry33);
                    WhatsNewEntry entry34 = new WhatsNewEntry(new Version(10, 5, 0, 214));
                    list.add(entry34);
                }
                WhatsNewEntry entry35 = new WhatsNewEntry(new Version(10, 4, 1, 209));
                list.add(entry35);
                WhatsNewEntry easterThemeEntry = new WhatsNewEntry(new Version(10, 4, 0, 207));
                easterThemeEntry.b.add(AppState.localize("WHATS_NEW_EASTER_THEME"));
                easterThemeEntry.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));

                easterThemeEntry.c.add(AppState.localize("HAPPY_EASTER_EVERYONE"));
                list.add(easterThemeEntry);
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    WhatsNewEntry entry36 = new WhatsNewEntry(new Version(10, 3, 1, 204));
                    list.add(entry36);
                }
                WhatsNewEntry entry37 = new WhatsNewEntry(new Version(10, 3, 1, 203));
                list.add(entry37);
                WhatsNewEntry entry38 = new WhatsNewEntry(new Version(10, 3, 0, 202));
                list.add(entry38);
                WhatsNewEntry entry39 = new WhatsNewEntry(new Version(10, 2, 0, 201));
                list.add(entry39);
                WhatsNewEntry christmasThemeEntry = new WhatsNewEntry(new Version(10, 1, 0, 198));
                christmasThemeEntry.b.add(AppState.localize("WHATS_NEW_CHRISTMAS_THEME"));
                christmasThemeEntry.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));

                christmasThemeEntry.c.add(new StringBuilder(AppState.localize("MAY_THE_DICE_BE_WITH_YOU_THIS_CHRISTMAS") + "\n\n")
                        .append(AppState.localize("MERRY_CHRISTMAS_TO_ALL")).toString());
                list.add(christmasThemeEntry);
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    WhatsNewEntry entry41 = new WhatsNewEntry(new Version(10, 0, 1, 197));
                    list.add(entry41);
                }
                if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                    WhatsNewEntry iosWelcomeEntry = new WhatsNewEntry(new Version(10, 0, 0, 196));
                    String s6 = new StringBuilder(new StringBuilder(new StringBuilder(new StringBuilder(
                            AppState.localize("WELCOME_MESSAGE_SENTENCE_1") + "\n\n")
                            .append(AppState.localize("WELCOME_MESSAGE_SENTENCE_2")).append("\n").toString())
                            .append(AppState.localize("WELCOME_MESSAGE_SENTENCE_3")).append("\n").toString())
                            .append(AppState.localize("WELCOME_MESSAGE_SENTENCE_4")).append("\n").toString())
                            .append(AppState.localize("WELCOME_MESSAGE_SENTENCE_6")).toString();

                    iosWelcomeEntry.b.add(s6);
                    // With d set, this entry's lines are shown without bullets.
                    iosWelcomeEntry.d = true;
                    list.add(iosWelcomeEntry);
                }
                WhatsNewEntry entry42 = new WhatsNewEntry(new Version(3, 6, 0, 188));
                list.add(entry42);
                WhatsNewEntry halloweenThemeEntry = new WhatsNewEntry(new Version(3, 5, 0, 185));
                halloweenThemeEntry.b.add(AppState.localize("WHATS_NEW_HALLOWEEN_THEME"));
                halloweenThemeEntry.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));

                list.add(halloweenThemeEntry);
                WhatsNewEntry entry45 = new WhatsNewEntry(new Version(3, 4, 0, 178));
                list.add(entry45);
                WhatsNewEntry entry46 = new WhatsNewEntry(new Version(3, 3, 0, 177));
                list.add(entry46);
                WhatsNewEntry entry47 = new WhatsNewEntry(new Version(3, 2, 0, 176));
                list.add(entry47);
                WhatsNewEntry entry48 = new WhatsNewEntry(new Version(3, 1, 0, 172));
                list.add(entry48);
                WhatsNewEntry nearbyEntry = new WhatsNewEntry(new Version(3, 0, 0, 169));
                nearbyEntry.b.add(AppState.localize("WHATS_NEW_EASTER_THEME"));
                AdapterRegistry p2pManager = AppState.network;

                boolean nearbyAvailable;
                // The nearby line is included only if P2P adapters already exist or
                // registerAdapters adds some.
                if (p2pManager == null) {
                    nearbyAvailable = false;
                } else if (!p2pManager.adapters.isEmpty()) {
                    nearbyAvailable = true;
                } else {
                    AppState.network.registerAdapters();
                    nearbyAvailable = !AppState.network.adapters.isEmpty();
                }
                if (nearbyAvailable) {
                    nearbyEntry.b.add(AppState.localize("WHATS_NEW_NEARBY"));
                }
                nearbyEntry.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));

                nearbyEntry.c.add(AppState.localize("HAPPY_EASTER_EVERYONE"));
                list.add(nearbyEntry);
                WhatsNewEntry entry49 = new WhatsNewEntry(new Version(2, 9, 0, 157));
                list.add(entry49);
                WhatsNewEntry valentineThemeEntry = new WhatsNewEntry(new Version(2, 8, 0, 155));
                valentineThemeEntry.b.add(AppState.localize("VALENTINE_THEME") + " - " + AppState.localize("CHANGE_THEME_HOW_TO"));
                valentineThemeEntry.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));

                list.add(valentineThemeEntry);
                WhatsNewEntry entry51 = new WhatsNewEntry(new Version(2, 7, 0, 153));
                entry51.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));
                list.add(entry51);
                WhatsNewEntry christmasEntry = new WhatsNewEntry(new Version(2, 6, 0, 147));
                christmasEntry.b.add(AppState.localize("CHRISTMAS_THEME") + " - " + AppState.localize("CHANGE_THEME_HOW_TO"));
                christmasEntry.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));

                list.add(christmasEntry);
                WhatsNewEntry entry53 = new WhatsNewEntry(new Version(2, 5, 0, 146));
                entry53.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));
                list.add(entry53);
                WhatsNewEntry entry54 = new WhatsNewEntry(new Version(2, 4, 0, 138));
                entry54.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));
                list.add(entry54);
                WhatsNewEntry entry55 = new WhatsNewEntry(new Version(2, 3, 0, 137));
                entry55.b.add(AppState.localize("WHATS_NEW_LANG_TR"));
                entry55.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));
                list.add(entry55);
                WhatsNewEntry entry56 = new WhatsNewEntry(new Version(2, 1, 0, 134));
                entry56.b.add(AppState.localize("WHATS_NEW_LANG_RU"));
                entry56.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));
                list.add(entry56);
                WhatsNewEntry entry57 = new WhatsNewEntry(new Version(2, 0, 0, 131));
                entry57.b.add(AppState.localize("WHATS_NEW_PLAY_AND_WAIT"));
                entry57.b.add(AppState.localize("EASTER_THEME") + " - " + AppState.localize("CHANGE_THEME_HOW_TO"));
                list.add(entry57);
                WhatsNewEntry entry58 = new WhatsNewEntry(new Version(1, 4, 0, 122));
                entry58.b.add(AppState.localize("WHATS_NEW_LANG_ES"));
                entry58.b.add(AppState.localize("WHATS_NEW_OPTIMIZATIONS_AND_BUGFIXES"));
                list.add(entry58);
                WhatsNewEntry entry59 = new WhatsNewEntry(new Version(1, 3, 0, 118));
                entry59.b.add(AppState.localize("VALENTINE_THEME") + " - " + AppState.localize("CHANGE_THEME_HOW_TO"));
                entry59.b.add(AppState.localize("WHATS_NEW_LANG_DK_SE"));
                list.add(entry59);
                WhatsNewEntry entry60 = new WhatsNewEntry(new Version(1, 2, 0, 116));
                entry60.b.add(AppState.localize("WHATS_NEW_CHAT"));
                list.add(entry60);
                WhatsNewEntry entry61 = new WhatsNewEntry(new Version(1, 1, 0, 112));
                entry61.b.add(AppState.localize("CHRISTMAS_THEME") + " - " + AppState.localize("CHANGE_THEME_HOW_TO"));
                entry61.b.add(AppState.localize("WHATS_NEW_SOUNDS"));
                list.add(entry61);
                // Entries are newest first; show the newest one between the last seen and the current version
                for (WhatsNewEntry entry : list) {
                    if (entry.a.compareTo(Settings.lsVersion) <= 0) {
                        break;
                    }
                    // Entries newer than the installed version are passed over. An entry whose
                    // text comes out empty, as it does for every entry with no lines and no
                    // closing text, is also passed over, so an older entry still in range can be
                    // shown. With a last seen version below 3.0.0 build 169 and the app at 3.0.0
                    // build 169, the newer entries are skipped and the 3.0.0 entry is shown.
                    if (entry.a.compareTo(appVersion) <= 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < entry.b.size(); i++) {
                            // Each line gets a bullet unless the entry has d set, and lines are
                            // separated by blank lines.
                            if (!entry.d) {
                                sb.append("\u2022 ");
                            }
                            sb.append((String) entry.b.get(i));
                            if (i < entry.b.size() - 1) {
                                sb.append("\n\n");
                            }
                        }
                        // Closing lines follow after three newlines, without bullets.
                        if (!entry.c.isEmpty()) {
                            sb.append("\n\n\n");
                            for (int i2 = 0; i2 < entry.c.size(); i2++) {
                                sb.append((String) entry.c.get(i2));
                                if (i2 < entry.c.size() - 1) {
                                    sb.append("\n\n");
                                }
                            }
                        }
                        String sb2 = sb.toString();
                        if (!sb2.isEmpty()) {
                            String s3 = str.concat(sb2);
                            AppState.showPopup(new MessageDialog(s3), null);
                            showedMessage = true;
                            break;
                        }
                    }
                }
            }
            // updateOnlineState runs only when no popup was shown.
            if (!showedMessage) {
                AppState.updateOnlineState();
            }
        }
        Version appVersion2 = ((DeviceInfoProvider) AppState.getPlatformHelper()).getAppVersion();
        // The version is recorded after the check, so what's new appears once per installed
        // version.
        if (!Settings.lsVersion.equals(appVersion2)) {
            Settings.lsVersion = appVersion2;
            Settings.save();
        }
        // Without accepted privacy, only the dialog is shown and the method returns, so neither
        // the consent prompt nor startNetworkComponents runs from here.
        if (!Settings.privacyAccepted) {
            String privacyMessage = AppState.localize("CONFIRMATION") + "\n\n" + AppState.localize("PRIVACY_POLICY_CONSENT_POPUP_MESSAGE");
            PrivacyDialog privacyDialog = new PrivacyDialog(this, privacyMessage);
            String privacyPolicyText = AppState.localize("PRIVACY_POLICY");
            ConfirmPopup2.Content content = privacyDialog.content;
            // The link button is created only once for each dialog content.
            if (content.linkButton == null) {
                TextureAtlas.AtlasRegion panelRegion = Assets.greenButton;
                TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
                buttonStyle.font = Assets.font24;
                buttonStyle.fontColor = Color.WHITE;
                buttonStyle.disabledFontColor = Color.GRAY;
                UiHelper.setLabelStyleSize(buttonStyle, 4.0F, 3.0F);
                // Nine-patch of the green button region with 35 px left, 35 px right, 35 px top
                // and 40 px bottom borders.
                NinePatch ninePatch = new NinePatch(panelRegion, 35, 35, 35, 40);
                NinePatchDrawable background = new NinePatchDrawable(ninePatch);
                buttonStyle.up = background;
                buttonStyle.over = background.tint(UiHelper.colorLight);
                buttonStyle.down = background.tint(UiHelper.colorMid);
                buttonStyle.disabled = background.tint(UiHelper.colorDark);
                (content.linkButton = new TextButton(privacyPolicyText, buttonStyle)).addListener(new LinkButtonListener(content));
                content.addActor(content.linkButton);
            }
            privacyDialog.setOkLabel(AppState.localize("ACCEPT"));
            privacyDialog.compact = true;
            privacyDialog.setIconShown(false);
            privacyDialog.pack();
            AppState.showPopup(privacyDialog, null);
            return;
        }
        // adConsent 1 means no choice has been stored yet, so the consent popup is shown and its
        // answers start the network components. Any other value starts them right away.
        if (Settings.adConsent == 1) {
            ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
            showPersonalizedAdsConsent();
        } else {
            startNetworkComponents();
        }
    }

    /**
     * Releases what the game holds: push and reward listeners, assets, the theme, stores,
     * connections and the manager and client singletons. With disposeAll, it also saves settings
     * and disposes the current screen.
     */
    public final void disposeResources(boolean disposeAll) {
        AppEventBus bus = AppState.dispatcher;
        detachListeners(bus);

        VideoRewardTask matchListener = this.matchListener;
        if (matchListener != null) {
            if (bus != null) {
                AppEventBus.removeUnique(matchListener, bus.videoRewardedListeners);
            }
            this.matchListener = null;
        }

        // With disposeAll, the main screen's settings are saved the same way pause saves them, and
        // the current screen is disposed.
        if (disposeAll) {
            GameScreen screen = mainScreen;
            if (screen != null) {
                TrainingScreen footer = screen.footer;
                if (footer != null) {
                    footer.saveSettings();
                }
                LobbyScreen3 boardView = screen.boardView;
                Settings.nearbySettings.variation = boardView.profileView.selectedVariant;
            }
            Settings.save();
            getScreen().dispose();
        }

        ArrayList arrayList;
        Iterator it;

        // Each asset list is disposed, cleared and set to null. A null list is skipped, so a
        // second call leaves these lists alone.
        arrayList = Assets.textures;
        if (arrayList != null) {
            it = arrayList.iterator();

            while (it.hasNext()) {
                ((Texture) it.next()).dispose();
            }
            Assets.textures.clear();
            Assets.textures = null;
        }
        arrayList = Assets.fonts;
        if (arrayList != null) {
            it = arrayList.iterator();

            while (it.hasNext()) {
                ((BitmapFont) it.next()).dispose();
            }
            Assets.fonts.clear();
            Assets.fonts = null;
        }
        arrayList = Assets.sounds;
        if (arrayList != null) {
            it = arrayList.iterator();

            while (it.hasNext()) {
                Sound sound = (Sound) it.next();
                sound.dispose();
            }
            Assets.sounds.clear();
            Assets.sounds = null;
        }
        // Instruction images are disposed one by one, skipping null slots, and then both
        // references are cleared.
        InstructionImages images = Assets.instructionImages;
        if (images != null) {
            Texture[] textures = images.images;
            if (textures != null) {
                for (Texture texture : textures) {
                    if (texture != null) {
                        texture.dispose();
                    }
                }
            }
            images.images = null;
            Assets.instructionImages = null;
        }
        TextureAtlas atlas = Assets.atlas;
        if (atlas != null) {
            atlas.dispose();
            Assets.atlas = null;
        }
        // The theme is unloaded and its static instance cleared.
        ThemeManager.getInstance().unload();
        ThemeManager.instance = null;

        StoreManager storeManager = StoreManager.getInstance();
        ArrayList stores = storeManager.stores;
        Iterator it3 = stores.iterator();
        while (it3.hasNext()) {
            AppStore storeAdapter = (AppStore) it3.next();
            // Each store is paused, then the store list is emptied.
            storeAdapter.onPause();
        }
        stores.clear();

        // The inventory reset task is removed from the user listeners when a bus exists, and its
        // field is cleared either way.
        InventoryResetTask resetTask = storeManager.inventoryResetTask;
        if (resetTask != null) {
            AppEventBus bus1 = AppState.dispatcher;
            if (bus1 != null) {
                AppEventBus.removeUnique(resetTask, bus1.userListeners);
            }
            storeManager.inventoryResetTask = null;
        }
        StoreManager.instance = null;

        // Connections are closed while ConnectionManager.instance is still set, because
        // closeCurrentConnection goes through ConnectionManager.getInstance.
        closeCurrentConnection();
        closePlatformConnection();

        ConnectionManager manager = ConnectionManager.instance;
        if (manager != null) {
            AppEventBus bus2 = AppState.dispatcher;
            // The manager's request and connection listeners are taken off the bus before their
            // fields are cleared.
            AppEventBus.removeUnique(manager.requestListener, bus2.searchPlayersListeners);

            AppState.dispatcher.removeUserEventListener(manager.connectionListener);
            manager.requestListener = null;
            manager.connectionListener = null;

            Iterator it5 = ConnectionManager.instance.connections.iterator();
            while (it5.hasNext()) {
                Connection connectionWrapper = (Connection) it5.next();
                ConnectionHub connection = connectionWrapper.hub;
                if (connection != null) {
                    connection.stop();
                    ConnectionHandle handle = connection.connection;
                    if (handle != null) {
                        handle.close();
                    }
                }
            }
            // After every hub is stopped and every handle closed, the manager's collections are
            // emptied and its static instance is cleared.
            ConnectionManager.instance.connections.clear();
            ConnectionManager.instance.pendingRequests.clear();
            ConnectionManager.instance.connectionsByName.clear();
            ConnectionManager.instance.defaultConnection = null;
            ConnectionManager.instance = null;
        }
        // The game client is disconnected and its static instance cleared.
        GameClient client = GameClient.instance;
        if (client != null) {
            client.disconnect();
            GameClient.instance = null;
        }
    }

    /**
     * Registers (true) or unregisters (false) the push token for the session held in
     * syncState.description. The request is skipped when the SHA-256 of the flag, the session and
     * the token equals the stored pushStatusKey. It needs an active launcher, a user, a session
     * and a stored push token, and it only logs when any of these is missing.
     */
    public final void registerPushToken(SyncState syncState, boolean registerOrUnregister) {
        if (!((DeviceInfoProvider) AppState.getPlatformHelper()).isLauncherActive()) {
            return;
        }
        if (syncState == null) {
            AppLogger.warn("No user.");
            return;
        }
        String str = syncState.description;
        if (str == null || str.isEmpty()) {
            AppLogger.warn("No token.");
            return;
        }
        if (Settings.pushToken.isEmpty()) {
            AppLogger.warn("No push token.");
            return;
        }

        // The registration state is remembered as a hash of its inputs
        String stringBuilder = registerOrUnregister + "\n" + syncState.description + "\n" + Settings.pushToken;
        String platformName = null;
        String encodedToken;
        try {
            // Each byte is masked with 0xff and padded to two hex digits. Byte 10 becomes "a" and
            // then "0a", and byte -1 becomes 255 and then "ff", so the 32 digest bytes give 64
            // characters.
            byte[] byteResult = MessageDigest.getInstance("SHA-256").digest(stringBuilder.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(byteResult.length * 2);
            for (byte b : byteResult) {
                String digits = Integer.toHexString(b & 0xff);
                if (digits.length() == 1) {
                    hex.append('0');
                }
                hex.append(digits);
            }
            encodedToken = hex.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            encodedToken = null;
        }

        // A key equal to the stored one means this exact state was already recorded, so nothing is
        // sent.
        if (encodedToken != null && !encodedToken.isEmpty() && encodedToken.equals(Settings.pushStatusKey)) {
            AppLogger.debug("PushStatus: ".concat(encodedToken));
            return;
        }
        // The new key is passed to the request; a null hash becomes an empty string.
        String newStatus = encodedToken != null ? encodedToken : "";
        AppLogger.debug("PushStatus: " + encodedToken + " (enable: " + registerOrUnregister + ")");
        LoginProvider loginProvider = LoginProvider.Default;

        if (registerOrUnregister) {
            String sessionToken = syncState.description;
            String serverToken = Settings.pushToken;
            AppLogger.debug("PUSH");
            DiagnosticsReport diagnosticsReport = new DiagnosticsReport();
            diagnosticsReport.clientInfo = new DiagnosticsReport.ClientInfo();
            diagnosticsReport.userAgent = buildVariant();
            DiagnosticsReport.ClientInfo clientInfo = diagnosticsReport.clientInfo;
            // A platform label is set only for type ordinals 0, 4 and 5, the same ones
            // buildVariant handles. Other platforms leave it null and registration is skipped.
            int ordinal = Gdx.app.getType().ordinal();
            if (ordinal != 0) {
                if (ordinal != 4) {
                    if (ordinal == 5) {
                        platformName = "Apple";
                    }
                } else {
                    platformName = "Facebook";
                }
            } else {
                platformName = "Google Android";
            }
            clientInfo.platformType = platformName;

            if (diagnosticsReport.userAgent != null && diagnosticsReport.clientInfo.platformType != null) {
                DeviceInfoProvider deviceInfo = (DeviceInfoProvider) AppState.getPlatformHelper();
                SystemInfo systemInfo = deviceInfo.getReportInfo();
                TimeZone timeZone = Calendar.getInstance().getTimeZone();
                // The zone offset is converted from milliseconds to minutes, then to hours, and
                // truncated toward zero. +5:30 gives 330 minutes, then 5.5, then 5; -3:30 gives
                // -210 minutes, then -3.5, then -3.
                int offset = (int) ((timeZone != null ? timeZone.getOffset(new Date().getTime()) / 60000 : 0) / 60.0F);

                diagnosticsReport.appKey = serverToken;
                diagnosticsReport.region = sessionToken;
                diagnosticsReport.userProfile = loginProvider;
                DiagnosticsReport.ClientInfo clientInfo3 = diagnosticsReport.clientInfo;
                clientInfo3.debugMode = false;
                BundleLoader strings = AppState.strings;
                // Uses the language of the loaded string bundle if there is one, otherwise the
                // stored setting.
                clientInfo3.language = Language.code(strings != null ? strings.language : Settings.language);
                DiagnosticsReport.ClientInfo clientInfo4 = diagnosticsReport.clientInfo;
                Version appVersion = deviceInfo.getAppVersion();
                if (appVersion != null) clientInfo4.clientVersion = appVersion.format(true);
                DiagnosticsReport.ClientInfo clientInfo5 = diagnosticsReport.clientInfo;
                Map<GameIds.GameType, GameIds.GameKey> gameKeys = GameIds.GAME_KEYS;
                clientInfo5.pluginVersion = "1.6.0";
                TimeZone timeZone2 = Calendar.getInstance().getTimeZone();
                // Style 0 is TimeZone.SHORT. useDaylightTime reports whether the zone observes
                // daylight time at all, not whether it is in effect now.
                clientInfo5.localTimeZoneName = timeZone2 != null ? timeZone2.getDisplayName(timeZone2.useDaylightTime(), 0) : "";
                diagnosticsReport.clientInfo.localTimeBaseUtcOffsetHours = String.valueOf(offset);
                SystemInfo.OsInfo os = systemInfo.os;
                String osVersion;
                if (os != null && (osVersion = os.version) != null) {
                    diagnosticsReport.clientInfo.osVersion = osVersion;
                } else {
                    diagnosticsReport.clientInfo.osVersion = "";
                }

                String zoneName = diagnosticsReport.clientInfo.localTimeZoneName;
                String utcOffset = diagnosticsReport.clientInfo.localTimeBaseUtcOffsetHours;
                // The log adds "+" to a non-negative offset that lacks a sign, so an offset of 2
                // logs as "UTC +2" and 0 as "UTC +0".
                AppLogger.debug("TimeZone: " + zoneName + " (UTC " + (utcOffset.length() > 0 && offset >= 0 && utcOffset.charAt(0) != '+' ? "+".concat(utcOffset) : utcOffset) + ")");

                // The report is posted to the web service base held in Settings.avatarUrl.
                new PushRegisterRequest(this, Settings.avatarUrl, newStatus).dispatch(diagnosticsReport);
                return;
            }
            AppLogger.warn("PUSH. Unsupported platform: " + Gdx.app.getType());
            return;
        }
        String sessionToken = syncState.description;
        String serverToken = Settings.pushToken;
        AppLogger.debug("PUSH");
        // Unregistering sends only a header with the token, the session, the login provider and
        // the user agent.
        DiagnosticsHeader diagnosticsHeader = new DiagnosticsHeader();
        diagnosticsHeader.appKey = serverToken;
        diagnosticsHeader.region = sessionToken;
        diagnosticsHeader.userProfile = loginProvider;
        diagnosticsHeader.userAgent = buildVariant();
        new PushUnregisterRequest(this, Settings.avatarUrl, newStatus).dispatch(diagnosticsHeader);
    }

    /**
     * The HTTP listener of fetchSosFile: parses the version notices and posts the update check.
     */
    public static final class SosLoader implements Net.HttpResponseListener {
        public final JalnerexGame game;

        public SosLoader(JalnerexGame game) {
            this.game = game;
        }

        @Override
        public final void handleHttpResponse(Net.HttpResponse httpResponse) {
            String response = null;
            try {
                int statusCode = httpResponse.getStatus().getStatusCode();
                // Only status 200 is parsed, and an empty body is logged and ignored.
                if (statusCode == 200) {
                    response = httpResponse.getResultAsString();
                    if (response == null || response.isEmpty()) {
                        AppLogger.warn("No response");
                        return;
                    }
                    JsonReader reader = new JsonReader();
                    char[] charArray = response.toCharArray();
                    // The JSON is read into AppVersions and stored on game.sosData before
                    // UpdateCheckTask is posted, so the check on the render thread sees the new
                    // data.
                    game.sosData = new Json().readValue(AppVersions.class, null, reader.parse(charArray, 0, charArray.length));
                    Gdx.app.postRunnable(new UpdateCheckTask(this));
                } else {
                    AppLogger.warn("StatusCode: " + statusCode);
                }
            } catch (Exception e) {
                // A parse error is logged together with the raw response, and sosData keeps its
                // previous value.
                AppLogger.warn("Exception: " + e.getMessage() + ". Response: " + response);
            }
        }

        @Override
        public final void failed(Throwable error) {
            // A failure is only logged, with no retry. fetchSosFile has already moved its
            // timestamp, so the next attempt waits at least 10 s.
            AppLogger.error("Failed: " + error.getMessage());
        }

        @Override
        public final void cancelled() {
            AppLogger.warn("Cancelled");
        }
    }

    /**
     * One what's-new record: a is its version, b holds the lines shown as bullets, c holds closing
     * paragraphs without bullets, and d turns the bullets off.
     */
    public static final class WhatsNewEntry {
        public final Version a;
        public final ArrayList b;
        public final ArrayList c;
        public boolean d;

        /**
         * The default entry uses version 0.0.0 with build 0.
         */
        public WhatsNewEntry() {
            this(new Version(0, 0, 0, 0));
        }

        public WhatsNewEntry(Version version) {
            this.a = version;
            this.b = new ArrayList();
            this.c = new ArrayList();
        }
    }
}
