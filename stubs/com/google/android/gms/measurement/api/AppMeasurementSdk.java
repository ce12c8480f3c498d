// Stand-in for the Google Analytics measurement SDK: an analytics service that writes events and user properties to the log and sends nothing.
package com.google.android.gms.measurement.api;

import android.os.Bundle;
import android.util.Log;

public class AppMeasurementSdk {
    private static final String TAG = "AppMeasurementSdk";

    public void logEvent(String origin, String name, Bundle params) {
        Log.d(TAG, origin + " event " + name + " " + params);
    }

    public void setUserProperty(String origin, String name, Object value) {
        Log.d(TAG, origin + " user property " + name + "=" + value);
    }
}
