package analytics;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Receives events and user properties to be forwarded to Analytics.
 */
public abstract interface AnalyticsListener {

    /**
     * Called with the name of an event and a Bundle of the parameters related to the event.
     */
    @KeepForSdk
    public abstract void onEvent(String eventName, Bundle params);

    /**
     * Called with the value of a user property to be set.
     */
    @KeepForSdk
    public abstract void onUserProperty(String message);
}
