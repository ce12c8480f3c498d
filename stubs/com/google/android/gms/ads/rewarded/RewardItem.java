// Stand-in for the Google Mobile Ads reward description.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
