package com.zalmelia.yatzyultimate.droid;

/**
 * Runs on the UI thread: starts loading the current banner unless it is already loaded. The
 * banner stays hidden until its listener reports the ad as loaded.
 */
public final class BannerRefreshTask implements Runnable {
    public final AndroidLauncher launcher;

    public BannerRefreshTask(final AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        final AndroidLauncher.BannerAd bannerAd = launcher.bannerAd;
        if (bannerAd != null && !bannerAd.adLoaded) {
            bannerAd.adView.loadAd(AndroidLauncher.buildAdRequest());
        }
    }
}
