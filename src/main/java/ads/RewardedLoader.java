/*
 * Starts at most one rewarded-ad load at a time on the UI thread, and calls
 * launcher.updateRewardedState once the load is in flight.
 */
package ads;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;
import com.zalmelia.yatzyultimate.droid.R;

import app.jalnerex.Settings;

/**
 * Loads video reward ad.
 */
public final class RewardedLoader implements Runnable {

    public final AndroidLauncher launcher;

    public RewardedLoader(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Returns if a load is running, if an ad is already held, or if AdInitListener has not yet
        // created the load callback.
        if (launcher.rewardedLoading || launcher.rewardedAd != null || launcher.rewardedLoadCallback == null) {
            return;
        }

        boolean loaded = Settings.loaded;

        final String adUnitId = launcher.getString(R.string.ad_unit_rewarded_video_id);

        // Set before load so that overlapping runs return early; RewardedLoadCallback resets it.
        launcher.rewardedLoading = true;
        RewardedAd.load(launcher, adUnitId, AndroidLauncher.buildAdRequest(), launcher.rewardedLoadCallback);
        launcher.updateRewardedState();
    }

}
