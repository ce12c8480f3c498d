package analytics;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import androidx.annotation.VisibleForTesting;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import connector.AnalyticsFilters;

/**
 * Forwards FCM events and user properties to Analytics.
 */
public final class FcmAnalyticsForwarder implements AnalyticsListener {

    public static volatile FcmAnalyticsForwarder instance = null;

    @VisibleForTesting
    public final AppMeasurementSdk measurement;

    /** @param measurement The {@link AppMeasurementSdk} instance; cannot be null. */
    public FcmAnalyticsForwarder(final AppMeasurementSdk measurement) {
        super();
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
        new ConcurrentHashMap<>();
    }

    /**
     * Logs the event with the "fcm" origin unless the origin, the event or one of its parameters is filtered out.
     */
    @Override
    @KeepForSdk
    public void onEvent(final String eventName, final Bundle params) {
        // Each filter check drops the whole event without logging anything.
        if (AnalyticsFilters.reservedOrigins.contains("fcm")) {
            return;
        }
        if (AnalyticsFilters.blockedEvents.contains(eventName)) {
            return;
        }
        final List blockedParams = AnalyticsFilters.blockedParams;
        for (int i = 0; i < blockedParams.size(); i++) {
            // Matching is by key only; a blocked parameter with any value drops the event. A null
            // params throws here once any parameter is blocked.
            if (params.containsKey((String) blockedParams.get(i))) {
                return;
            }
        }

        boolean log = true;
        // For "_cmp" the caller's Bundle is changed in place, so "_cis" is also visible to whoever
        // passed it in.
        if ("_cmp".equals(eventName)) {
            boolean blocked = AnalyticsFilters.reservedOrigins.contains("fcm");
            for (int i = 0; !blocked && i < blockedParams.size(); i++) {
                blocked = params.containsKey((String) blockedParams.get(i));
            }
            if (blocked) {
                log = false;
            } else {
                params.putString("_cis", "fcm_integration");
            }
        }
        if (log) {
            // Everything is logged under the fixed "fcm" origin.
            measurement.logEvent("fcm", eventName, params);
        }
    }

    /**
     * Sets the "_ln" user property with the "fcm" origin unless that origin is filtered out.
     */
    @Override
    @KeepForSdk
    public void onUserProperty(final String message) {
        // Only the origin is checked; event and parameter filters do not apply to the user
        // property.
        if (!AnalyticsFilters.reservedOrigins.contains("fcm")) {
            measurement.setUserProperty("fcm", "_ln", message);
        }
    }
}
