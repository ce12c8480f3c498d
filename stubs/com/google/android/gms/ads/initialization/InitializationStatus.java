// Stand-in for the Google Mobile Ads initialization status (no adapter states are reported).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
