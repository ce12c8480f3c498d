/*
 * Runs once the AdMob SDK reports that initialization is complete. It stores on the launcher the
 * full-screen and load callbacks for both interstitial and rewarded ads, then posts a loader for
 * each to the UI thread. The callbacks are assigned before the loaders are posted, because each
 * loader returns early while its load callback on the launcher is still null.
 */
package ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

/**
 * Ad initialization callback.
 */
public final class AdInitListener implements OnInitializationCompleteListener {
    public final AndroidLauncher launcher;

    public AdInitListener(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onInitializationComplete(final InitializationStatus initializationStatus) {
        launcher.consentHandler = new InterstitialFullScreenCallback(launcher);
        launcher.adLoaderHolder = new InterstitialLoadCallback(launcher);
        launcher.runOnUiThread(new InterstitialLoader(launcher));

        launcher.rewardCallback = new RewardCallback(launcher);
        // purchaseHandler is the full-screen callback that RewardedLoadCallback attaches to each
        // loaded rewarded ad.
        launcher.purchaseHandler = new RewardedFullScreenCallback(launcher);
        launcher.rewardedLoadCallback = new RewardedLoadCallback(launcher);
        launcher.runOnUiThread(new RewardedLoader(launcher));
    }

}
