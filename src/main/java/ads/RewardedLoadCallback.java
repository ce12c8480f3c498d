/*
 * Receives the result of the RewardedAd.load started by RewardedLoader and clears
 * launcher.rewardedLoading in both cases, so another load can start.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

/**
 * Video reward ad loading success/failure callback.
 */
public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final AndroidLauncher launcher;

    public RewardedLoadCallback(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError adError) {
        // Handle the error
        super.onAdFailedToLoad(adError);
        // Unlike the success path, a failure does not call updateRewardedState.
        launcher.rewardedLoading = false;
    }

    @Override
    public void onAdLoaded(final RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        // Stores the ad and gives it the shared full-screen callback, which clears it after
        // dismissal or a failed show; updateRewardedState runs after both fields change.
        launcher.rewardedAd = rewardedAd;
        rewardedAd.setFullScreenContentCallback(launcher.purchaseHandler);
        launcher.rewardedLoading = false;
        launcher.updateRewardedState();
    }

}
