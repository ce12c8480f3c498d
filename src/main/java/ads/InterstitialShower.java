/*
 * Shows the interstitial ad currently held by the launcher in the given activity, and does nothing
 * when none is loaded.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

/**
 * Shows interstitial ad.
 */
public final class InterstitialShower implements Runnable {
    public final AndroidLauncher launcher;
    public final Activity activity;

    public InterstitialShower(final AndroidLauncher launcher, final AndroidLauncher activity) {
        super();
        this.launcher = launcher;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Read once into a local, so the null check and the show use the same ad even if a
        // callback clears the field in between.
        final InterstitialAd interstitialAd = launcher.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

}
