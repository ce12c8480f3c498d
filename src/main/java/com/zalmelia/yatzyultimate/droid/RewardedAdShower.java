package com.zalmelia.yatzyultimate.droid;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Shows the loaded rewarded ad on the UI thread; the earned reward goes to the launcher's
 * rewardCallback.
 */
public final class RewardedAdShower implements Runnable {
    public final AndroidLauncher launcher;
    public final Activity activity;

    public RewardedAdShower(final AndroidLauncher launcher, final AndroidLauncher activity) {
        this.launcher = launcher;
        this.activity = activity;
    }

    @Override
    public void run() {
        final RewardedAd rewardedAd = launcher.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.show(activity, launcher.rewardCallback);
        }
    }
}
