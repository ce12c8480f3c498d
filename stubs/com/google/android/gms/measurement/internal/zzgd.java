// Stand-in for the Google Analytics measurement service's logger chain (service, its logger, the error level): errors go to the Android log.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzgd {
    public zzgd zzaA() {
        return this;
    }

    public zzgd zzk() {
        return this;
    }

    public void zza(String message) {
        Log.e("Measurement", message);
    }
}
