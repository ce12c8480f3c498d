/*
 * Hosts the libGDX game in an Android activity whose root RelativeLayout holds the game view and
 * an adaptive AdMob banner anchored at the bottom. onCreate installs a crash handler, starts
 * analytics and the install tracker, checks Google Play services, and creates notification
 * channels and the push handler only when Play services are available. It then builds the game
 * around a DeviceInfoProvider and lays out the views. Launch intents and push extras are parsed
 * into message objects kept in launchPayload. Events for the game, such as FCM tokens, reward
 * availability and Bluetooth support, go through AppState.dispatcher on the render thread and are
 * dropped while that dispatcher is null. Runtime permission requests wait in pendingPermissions
 * under small integer request codes until their result arrives.
 */
package com.zalmelia.yatzyultimate.droid;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ads.BannerLayoutListener;
import ads.DeviceInfoProvider;
import ads.InterstitialFullScreenCallback;
import ads.InterstitialLoadCallback;
import ads.NotificationChannels;
import ads.OrientationChangedNotifier;
import ads.Player;
import ads.RewardCallback;
import ads.RewardedFullScreenCallback;
import ads.RewardedLoadCallback;

import app.compat2.PermissionCompat;
import app.diagnostics.DiagnosticLogger;
import app.events.AdMobRewardedVideoPlayableChangedRunnable;
import app.events.AppEventBus;
import app.events.AppStateSignal;
import app.events.NearbySupportedNotifier;
import app.events.PushServiceRegistrationRunnable;
import app.events.RewardSignal;
import app.events.StringPayload;
import app.game2.JalnerexGame;
import app.log.TaggedLogger;
import app.model.AppLogger;
import app.model.ChatMessage;
import app.model.FriendStatusPushNotification;
import app.model.BaseMessage;
import app.p2p.DeviceManager;
import app.jalnerex.AppState;
import app.jalnerex.Settings;

import bluetooth.AndroidBluetoothManager;
import bluetooth.BluetoothManagerBase;

import game.service.AndroidPermission;
import game.service.EnumMappers;
import game.service.LogLevels;

import permissions.PermissionCallback;
import startup.ContextSetup;
import tracking.AppTracker;
import util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Most state is held in public fields, and several helpers (ad listeners, layout and orientation
 * tasks) are built with a reference to this activity.
 */
public class AndroidLauncher extends AndroidApplication {
    /**
     * Managers that are stopped in onDestroy and offered activity results in onActivityResult;
     * initBluetooth appends the Bluetooth manager here.
     */
    public ArrayList<DeviceManager> activityListeners;
    public DeviceInfoProvider multiplayerManager;
    public RelativeLayout adContainer;

    /**
     * Pairs a banner view with the size it was built for, so refreshBanner can spot a size change
     * and rebuild the view.
     */
    public static final class BannerAd {
        public final AdSize adSize;
        public final AdView adView;
        public boolean adLoaded;

        public BannerAd(AdView adView, AdSize adSize) {
            this.adView = adView;
            this.adSize = adSize;
        }
    }

    /**
     * Null whenever no banner view is in adContainer; refreshBanner and onDestroy both set it back
     * to null after destroying the view.
     */
    public BannerAd bannerAd;
    /**
     * When false, refreshBanner removes and destroys any existing banner instead of creating one.
     */
    public boolean bannerEnabled;

    public InterstitialAd interstitialAd;
    public InterstitialLoadCallback adLoaderHolder;
    public InterstitialFullScreenCallback consentHandler;
    public boolean interstitialLoading;

    public RewardedAd rewardedAd;
    public RewardedLoadCallback rewardedLoadCallback;
    public RewardedFullScreenCallback purchaseHandler;
    public RewardCallback rewardCallback;
    public boolean rewardedLoading;

    public Player fcmHandler;

    /**
     * Last reward availability that was reported; updateRewardedState compares against it so an
     * event is posted only on a change.
     */
    public boolean rewardedReady;
    /**
     * Set once in onCreate from the Play services check; it gates notification channel creation
     * and the push handler.
     */
    public boolean playAvailable;

    /**
     * Holds a permission request and its callback from requestPermission until
     * onRequestPermissionsResult hands the result back.
     */
    public static final class PendingPermission {
        public AndroidPermission request;
        public PermissionCallback callback;}


    /**
     * The libGDX view from initializeForView; currentAdSize returns null until it exists, which
     * keeps refreshBanner from building a banner too early.
     */
    public View gdxView;

    /**
     * Last seen Configuration orientation, seeded in onCreate so that onConfigurationChanged
     * notifies only on a real change.
     */
    public int orientation = 0;

    /**
     * Message parsed from the most recent launch intent; replaced on every onNewIntent and null
     * when no recognised extras are present.
     */
    public BaseMessage launchPayload;

    /**
     * Created in onCreate, but registered only between onResume and onPause, so tokens broadcast
     * while paused are not received.
     */
    public BroadcastReceiver fcmReceiver;

    /**
     * Returns at once when there is no banner.
     */
    public static void checkBannerSize(AndroidLauncher activity) {
        BannerAd bannerAd = activity.bannerAd;
        if (bannerAd == null) {
            return;
        }

        if (bannerAd.adSize.equals(AdSize.BANNER)) {
        } else if (bannerAd.adSize.equals(AdSize.LARGE_BANNER)) {
} else if (bannerAd.adSize.equals(AdSize.FULL_BANNER)) {
        } else if (bannerAd.adSize.equals(AdSize.LEADERBOARD)) {
}
    }

    /**
     * Drops null or empty tokens, and any token that arrives before the game's dispatcher exists;
     * otherwise the token is wrapped and posted so the registration event runs on the libGDX
     * render thread.
     */
    public static void forwardFcmToken(AndroidLauncher activity, String token) {
        if (token == null || token.isEmpty()) {
            return;
        }

        AppEventBus eventDispatcher =
                AppState.dispatcher;
        if (eventDispatcher == null) {
            return;
        }

        StringPayload payload =
                new StringPayload(token);
        Gdx.app.postRunnable(new PushServiceRegistrationRunnable(eventDispatcher, payload));
    }

    /**
     * Keeps the banner in step with the current adaptive size: a size change, for example a
     * rotation that changes the screen width, makes the old view get removed and destroyed and a
     * new one built for the new size. New views start hidden and report ad events to an
     * InterstitialLoader listener.
     */
    public final void refreshBanner(boolean isOrientationUpdate) {

        AdSize adSize = currentAdSize();

        // currentAdSize is null before gdxView exists, so in that case the else branch runs and
        // any old banner is torn down even when banners are enabled.
        if (bannerEnabled && adSize != null) {
            if (bannerAd != null && !bannerAd.adSize.equals(adSize)) {
                if (bannerAd != null) {
                    if (bannerAd.adView != null) {
                        adContainer.removeView(bannerAd.adView);
                        bannerAd.adView.destroy();
                    }
                    bannerAd = null;
                }
            }

            if (bannerAd == null) {
                AdSize newAdSize = currentAdSize();
                if (newAdSize != null) {
                    boolean devBuild = Settings.debugMode;
                    String adUnitId = getString(R.string.ad_unit_banner_id);

                    AdView adView = new AdView(this);
                    adView.setAdSize(newAdSize);
                    adView.setAdUnitId(adUnitId);
                    // gdxView's BELOW layout rule in onCreate points at this id.
                    adView.setId(R.id.admob_banner_id);

                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    adView.setLayoutParams(adParams);
                    adView.setBackgroundColor(0xff000000);
                    adView.setVisibility(View.GONE);
                    // The view stays GONE here; showing it is left to the listener and the other
                    // banner helpers.
                    adView.setAdListener(new InterstitialLoader(this));

                    bannerAd = new BannerAd(adView, newAdSize);
                }

                if (bannerAd != null) {
                    adContainer.addView(bannerAd.adView);
                }
            }
        } else if (bannerAd != null) {
            if (bannerAd.adView != null) {
                adContainer.removeView(bannerAd.adView);
                bannerAd.adView.destroy();
            }
            bannerAd = null;
        }

        // Only the orientation path from onConfigurationChanged queues BannerRefreshTask; other
        // calls just rebuild or remove the view.
        if (isOrientationUpdate) {
            runOnUiThread(new BannerRefreshTask(this));
        }
    }

    /**
     * Does nothing on devices without a Bluetooth service or adapter. Otherwise it registers a
     * Bluetooth manager and tells the game, through the UI thread and then the render thread, that
     * nearby play is supported.
     */
    public final void initBluetooth() {

        final BluetoothAdapter adapter;

        BluetoothManager bcManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bcManager != null) {
            adapter = bcManager.getAdapter();
        } else {
            adapter = null;
        }

        if (adapter == null) {
            return;
        }

        activityListeners.add(new AndroidBluetoothManager(AndroidLauncher.this, adapter));

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppEventBus eventDispatcher =
                        AppState.dispatcher;
                if (eventDispatcher == null) {
                    return;
                }

                AppStateSignal event = new AppStateSignal();
                Gdx.app.postRunnable(new NearbySupportedNotifier(eventDispatcher, event));
            }
        });
    }




    /**
     * Runs right after each launch intent is parsed, in onCreate and onNewIntent.
     */
    public final void clearNotifications() {
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.cancelAll();
    }











    @Override
    public final void attachBaseContext(Context base) {
        // super must run first because it attaches the base context that ContextSetup.install then
        // uses.
        super.attachBaseContext(base);
        ContextSetup.install(this);
    }

    /**
     * rewardedReady mirrors whether rewardedAd is non-null. For example, when an ad loads the flag
     * goes from false to true and one event is posted, and repeated calls with no change post
     * nothing. With no dispatcher the flag still changes, so that transition is never reported
     * later.
     */
    public final void updateRewardedState() {
        boolean localRewardAvailable = rewardedAd != null;
        if (rewardedReady != localRewardAvailable) {
            rewardedReady = localRewardAvailable;
            AppEventBus dispatcher =
                    AppState.dispatcher;
            if (dispatcher != null) {
                RewardSignal rewardEvent = new RewardSignal();
                Gdx.app.postRunnable(new AdMobRewardedVideoPlayableChangedRunnable(dispatcher, rewardEvent));
            }
        }
    }

    /**
     * Copies a value only when the key is present and its value is a non-empty string.
     * Bundle.getString returns the "" default for null values and for values of other types, so
     * those are skipped as well.
     */
    public static void copyStringExtra(Bundle source, HashMap<String, String> target,
                                 String key) {
        if (!source.containsKey(key)) {
            return;
        }

        String value = source.getString(key, "");
        if (value != null && value.length() > 0) {
            target.put(key, value);
        }
    }

    /**
     * Tries a friend invitation first and a turn-based push second. For example, extras
     * {"Invitation":"42"} yield a FriendStatusPushNotification with invitationId 42, while "abc"
     * logs the parse error and falls through to parsePushNotification. All failures end in null.
     */
    public final BaseMessage parseLaunchIntent() {
        Intent launchIntent = getIntent();
        if (launchIntent == null) {
            return null;
        }

        Bundle extras = launchIntent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return null;
        }

        extras.keySet().size();
        for (String key : extras.keySet()) {
            Objects.toString(extras.get(key));
        }

        try {
            HashMap<String, String> data = new HashMap<>();
            copyStringExtra(extras, data, "Invitation");
            FriendStatusPushNotification result = null;
            if (!data.isEmpty()) {
                String invitation = data.get("Invitation");
                if (invitation != null) {
                    try {
                        long invitationId = Long.parseLong(invitation);
                        result = new FriendStatusPushNotification();
                        result.invitationId = invitationId;
                    } catch (Exception e) {
                        AppLogger.logException("FriendStatusPushNotification", e);
                        result = null;
                    }
                }
            }
            if (result != null) {
                return result;
            }
        } catch (Exception ignored) {
        }

        try {
            // Reached when there is no usable invitation; exceptions here are swallowed, so the
            // result is then null.
            ChatMessage result = parsePushNotification(extras);
            if (result != null) {
                return result;
            }
        } catch (Exception ignored) {
        }

        return null;
    }




    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseLaunchIntent reads getIntent(), so the new intent must be stored first, or the
        // previous one would be parsed again.
        setIntent(intent);
        launchPayload = parseLaunchIntent();
        clearNotifications();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int newOrientation = configuration.orientation;
        if (orientation != newOrientation) {
            orientation = newOrientation;
            runOnUiThread(new OrientationChangedNotifier(this));
        }
        // The banner is refreshed on every configuration change, not only on orientation changes,
        // since the available width can change in other ways.
        refreshBanner(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The handler captures the previous default handler when it is constructed, so crashes
        // still reach that handler after the app exits.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtCrashExit());

        launchPayload = parseLaunchIntent();
        clearNotifications();

        FlurrySessionListener flurrySessionListener = new FlurrySessionListener();

        boolean devBuild = Settings.debugMode;

        // Flurry sessions started here are then opened and closed in onStart and onStop.
        new FlurryAgent.Builder()
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogEnabled(false)
                .withListener(flurrySessionListener)
                .withReportLocation(true)
                .build(this, getString(R.string.flurry_prod_api_key));

        // Set the tracker log level, then start the tracker with the app GUID
        AppTracker.getInstance();
        TaggedLogger trackerLogger = AppTracker.logger;
        DiagnosticLogger.logDiagnostic(trackerLogger, "Host called API: Set Log Level ".concat(LogLevels.name(3)));
        DiagnosticLogger.getSharedLogger().logLevel = LogLevels.priority(3);
        if (LogLevels.priority(3) < 4) {
            trackerLogger.warn(LogLevels.name(3).concat(" log level detected. Set to Info or lower prior to publishing"));
        }

        AppTracker tracker = AppTracker.getInstance();

        String kochavaAppGuid = getString(R.string.kochava_app_guid);

        // The tracker starts under its shared lock; a blank GUID is only logged as an error and
        // the tracker stays unstarted.
        synchronized (AppTracker.lock) {
            DiagnosticLogger.logDiagnostic(trackerLogger, "Host called API: Start With App GUID " + kochavaAppGuid);
            if (Strings.isNullOrBlank(kochavaAppGuid)) {
                trackerLogger.error("startWithAppGuid failed, invalid app guid");
            } else {
                tracker.start(this, kochavaAppGuid);
            }
        }

        // Seeds the orientation so the first onConfigurationChanged does not report a change that
        // did not happen.
        orientation = getResources().getConfiguration().orientation;

        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int errorCode = googleApi.isGooglePlayServicesAvailable(this);
        playAvailable = errorCode == ConnectionResult.SUCCESS;
        // Only user-resolvable errors show the Play services dialog; either way startup continues
        // with playAvailable false.
        if (!playAvailable) {
            if (googleApi.isUserResolvableError(errorCode)) {
                Dialog dialog = googleApi.getErrorDialog(this, errorCode, 29000);
                if (dialog != null) {
                    dialog.show();
                }
            }
        }

        // Platform services for DeviceInfoProvider: it holds the push handler when Play services
        // are available and is empty otherwise.
        ArrayList abstractions = new ArrayList<>();

        if (playAvailable) {
            NotificationChannels notificationChannels = new NotificationChannels(this);
            // A failure to create the channels is ignored so startup can go on.
            try {
                notificationChannels.createChannels();
            } catch (Exception e) {
                e.getMessage();
            }

            fcmHandler = new Player(this);
            abstractions.add(fcmHandler);
        }

        multiplayerManager = new DeviceInfoProvider(this, abstractions);

        JalnerexGame game = new JalnerexGame(multiplayerManager);

        // Locks the activity to portrait unless the provider reports that rotation is enabled.
        if (!multiplayerManager.getScreenInfo().rotationEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;

        // Window features must be requested before setContentView below, or Android rejects them.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        adContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        adContainer.setLayoutParams(containerParams);

        // Creates the game view and starts the game; from here on currentAdSize can return a size.
        gdxView =  initializeForView(game, config);

        RelativeLayout.LayoutParams gdxParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        gdxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        gdxParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        gdxParams.addRule(RelativeLayout.BELOW, R.id.admob_banner_id);
        gdxView.setLayoutParams(gdxParams);

        // Reacts to game view layout changes with a listener that holds this activity.
        gdxView.addOnLayoutChangeListener(new BannerLayoutListener(this));

        adContainer.addView(gdxView);

        setContentView(adContainer);

        fcmReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String token = intent.getStringExtra("fcm_token");
                forwardFcmToken(AndroidLauncher.this, token);
            }
        };
    }



    @Override
    public final void onPause() {
        if (bannerAd != null) {
            bannerAd.adView.pause();
        }

        // Pairs with the registration in onResume, so the receiver is registered only once while
        // the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fcmReceiver);

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.adView.resume();
        }

        if (gdxView != null) {
            // Focus is requested again on resume so that key and touch input go to the game view.
            gdxView.requestFocus();
            gdxView.requestFocusFromTouch();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(fcmReceiver, new IntentFilter("fcm_registration_result"));
    }

    @Override
    public final void onDestroy() {
        // Releases the push handler, the banner view and all device managers before the activity
        // is torn down.
        if (fcmHandler != null) {
            fcmHandler.onDestroy();
            fcmHandler = null;
        }

        if (bannerAd != null) {
            bannerAd.adView.destroy();
            bannerAd = null;
        }

        if (rewardedAd != null) {
            rewardedAd  = null;
        }

        if (activityListeners != null) {
            for (DeviceManager manager : activityListeners) {
                manager.stop();
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);

    }

    @Override
    public final void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first Bluetooth manager that claims the request code consumes the result, and super
        // is then skipped; any other result falls through to super.
        if (activityListeners != null) {
            for (DeviceManager manager : activityListeners) {
                if (manager instanceof BluetoothManagerBase) {
                    BluetoothManagerBase bluetoothManager = (BluetoothManagerBase) manager;
                    if (bluetoothManager.onActivityResult(requestCode, resultCode)) {
                        return;
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps each in-flight request code to its pending request; an entry is removed when its result
     * arrives.
     */
    public final HashMap<Integer, PendingPermission> pendingPermissions = new HashMap<>();

    public final void requestPermission(AndroidPermission type, String permission, PermissionCallback callback) {

        PendingPermission pending = new PendingPermission();
        pending.request = type;
        pending.callback = callback;

        // Use the lowest request code that is not pending yet
        int requestId = 1;
        // For example, with codes 1 and 2 pending the new request gets 3; once 1 completes, the
        // next request reuses 1.
        while (pendingPermissions.containsKey(requestId)) {
            requestId++;
        }
        pendingPermissions.put(requestId, pending);

        PermissionCompat.requestPermissions(requestId, this, new String[] { permission });
    }

    @Override
    public final void onRequestPermissionsResult(int requestId, String[] permissions, int[] grantResults) {
        // Results for unknown codes are ignored.
        if (!pendingPermissions.containsKey(requestId)) {
            return;
        }

        // Counts as granted only when there is exactly one result and it is PERMISSION_GRANTED; an
        // empty array, as after a cancelled dialog, gives false.
        boolean granted = grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // The entry is removed before the callback runs, so its code is free again even if the
        // callback requests another permission.
        PendingPermission pending = pendingPermissions.remove(requestId);
        if (pending != null) {
            Objects.toString(pending.request);
            pending.callback.onPermissionResult(pending.request, granted);
        }
    }

    /**
     * Computes the anchored adaptive banner for the full screen width in dp, truncated. For
     * example, 1080 px at density 2.625 gives 411.4, which becomes 411. Returns null until gdxView
     * exists.
     */
    public final AdSize currentAdSize() {
        if (gdxView == null) {
            return null;
        }

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public static AdRequest buildAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Request non-personalized ads unless consent state is 2
        if (Settings.adConsent != 2) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        AdRequest request = adRequestBuilder.build();

        return request;
    }




    /**
     * Builds a message only for turn-based pushes that carry a numeric Type. SessionID becomes the
     * text. SenderID is parsed but not stored, so a non-numeric sender makes the parse fail and
     * the method return null.
     */
    public static ChatMessage parsePushNotification(Bundle extras) {
        HashMap<String, String> data = new HashMap<>();
        copyStringExtra(extras, data, "Type");
        copyStringExtra(extras, data, "TurnBased");
        copyStringExtra(extras, data, "SenderID");
        copyStringExtra(extras, data, "SessionID");
        if (data.isEmpty()) {
            return null;
        }

        String type = data.get("Type");
        String turnBased = data.get("TurnBased");
        String senderId = data.get("SenderID");
        String sessionId = data.get("SessionID");

        try {
            boolean isTurnBased = false;
            // "1" or "true" in any case counts as turn-based. "0", "false" and empty do not. Any
            // other text goes through Boolean.parseBoolean, so "yes" gives false and the method
            // returns null.
            if (turnBased != null && turnBased.length() != 0 && !turnBased.equals("0") && !turnBased.equalsIgnoreCase(Boolean.FALSE.toString())) {
                isTurnBased = turnBased.equals("1") || turnBased.equalsIgnoreCase(Boolean.TRUE.toString()) || Boolean.parseBoolean(turnBased);
            }

            if (!isTurnBased) {
                return null;
            }

            if (type == null || type.length() == 0) {
                return null;
            }

            ChatMessage notification = new ChatMessage();

            // A non-numeric Type throws here; the catch below logs it and the method returns null.
            int codeInt = Integer.parseInt(type);
            notification.code = EnumMappers.toResultCode(codeInt);

            if (senderId != null && senderId.length() > 0) {
                Long.parseLong(senderId);
            }

            if (sessionId != null && sessionId.length() > 0) {
                notification.text = sessionId;
            }

            return notification;

        } catch (Exception e){
            AppLogger.logException("PlayAndWaitPushNotification", e);
        }

        return null;
    }

}
