/*
 * Receives the outcome of the InterstitialAd.load started by InterstitialLoader and clears
 * launcher.interstitialLoading in both cases, which lets the loader try again.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

/**
 * Interstitial ad loading success/failure callback.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AndroidLauncher launcher;

    public InterstitialLoadCallback(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError adError) {
        // Handle the error
        super.onAdFailedToLoad(adError);
        // interstitialAd stays null, so the next InterstitialLoader run issues a fresh request.
        launcher.interstitialLoading = false;
    }

    @Override
    public void onAdLoaded(final InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // Stores the ad for InterstitialShower and attaches the shared full-screen callback, which
        // clears the field again after dismissal or a failed show.
        launcher.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(launcher.consentHandler);
        launcher.interstitialLoading = false;
    }

}
