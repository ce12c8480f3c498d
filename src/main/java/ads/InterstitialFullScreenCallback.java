/*
 * Full-screen callback attached to each loaded interstitial ad. It clears launcher.interstitialAd
 * once the ad is dismissed or fails to show, so InterstitialShower cannot show the same ad twice
 * and InterstitialLoader may load another.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

/**
 * Ad duration callbacks for the interstitial ad.
 */
public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final AndroidLauncher launcher;

    public InterstitialFullScreenCallback(final AndroidLauncher launcher) {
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
        launcher.interstitialAd = null;

        // Only dismissal queues a new load; after a failed show, the field stays null until some
        // other InterstitialLoader run.
        launcher.runOnUiThread(new InterstitialLoader(launcher));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        launcher.interstitialAd = null;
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
