/*
 * Starts at most one interstitial load at a time on the UI thread.
 */
package ads;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;
import com.zalmelia.yatzyultimate.droid.R;

import app.jalnerex.Settings;

/**
 * Loads interstitial ad.
 */
public final class InterstitialLoader implements Runnable {
    public final AndroidLauncher launcher;

    public InterstitialLoader(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Skips the load if one is in flight, if an ad is already waiting, or if AdInitListener
        // has not yet created the load callback.
        if (launcher.interstitialLoading || launcher.interstitialAd != null || launcher.adLoaderHolder == null) {
            return;
        }

        boolean loaded = Settings.loaded;

        final String adUnitId = launcher.getString(R.string.ad_unit_interstitial_id);

        // Set before load so that a run arriving before the callback returns early;
        // InterstitialLoadCallback resets it.
        launcher.interstitialLoading = true;
        InterstitialAd.load(launcher, adUnitId, AndroidLauncher.buildAdRequest(), launcher.adLoaderHolder);
    }

}
