package com.zalmelia.yatzyultimate.droid;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The banner's ad listener: a loaded banner is marked and made visible; a failed one stays GONE,
 * so the game view keeps the full height.
 */
public final class InterstitialLoader extends AdListener {
    public final AndroidLauncher launcher;

    public InterstitialLoader(final AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAdLoaded() {
        final AndroidLauncher.BannerAd bannerAd = launcher.bannerAd;
        if (bannerAd != null) {
            bannerAd.adLoaded = true;
            bannerAd.adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError adError) {
    }
}
