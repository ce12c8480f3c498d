package ads;

import com.google.android.gms.ads.MobileAds;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

/**
 * Initializes ads.
 */
public final class AdsInitializer implements Runnable {
    public final AndroidLauncher launcher;

    public AdsInitializer(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Ad loading waits for AdInitListener, which runs once the SDK finishes initializing.
        // Initialize the Google AdMob SDK.
        MobileAds.initialize(launcher, new AdInitListener(launcher));
    }

}
