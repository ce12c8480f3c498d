/*
 * Full-screen callback attached to each loaded rewarded ad. When the ad is dismissed or fails to
 * show, it clears launcher.rewardedAd and then calls launcher.updateRewardedState, so the launcher
 * sees the change.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

/**
 * Ad duration callbacks for the video reward.
 */
public final class RewardedFullScreenCallback extends FullScreenContentCallback {
    public final AndroidLauncher launcher;

    public RewardedFullScreenCallback(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        launcher.rewardedAd = null;
        launcher.updateRewardedState();
        // Only dismissal queues a new load on the UI thread; after a failed show, the field stays
        // null until some other RewardedLoader run.
        launcher.runOnUiThread(new RewardedLoader(launcher));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);

        launcher.rewardedAd = null;
        launcher.updateRewardedState();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

}
