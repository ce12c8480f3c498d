package com.zalmelia.yatzyultimate.droid;

/**
 * Shows or hides the banner on the UI thread after bannerEnabled was set: the banner is built or
 * removed, and a new one starts loading.
 */
public final class BannerVisibilityRunnable implements Runnable {
    public final AndroidLauncher launcher;

    public BannerVisibilityRunnable(final AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.refreshBanner(false);
        new BannerRefreshTask(launcher).run();
    }
}
