// Stand-in for the Flurry Analytics agent: it keeps sessions and events on the device and sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    static String apiKey;
    static FlurryAgentListener listener;
    static int openSessions;
    // The events logged since start, in order, each as its id.
    static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<String>());

    public static final class Builder {
        private FlurryAgentListener listener;

        /**
         * This stub ignores the flag, as it does every setting but the listener, while Flurry
         * applies them when the agent is built.
         */
        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withReportLocation(boolean report) {
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
            FlurryAgent.listener = listener;
        }
    }

    public static void onStartSession(Context context) {
        if (openSessions++ == 0 && apiKey != null && listener != null) {
            listener.onSessionStarted();
        }
    }

    public static void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    public static void logEvent(String eventId) {
        loggedEvents.add(eventId);
    }

    /**
     * Flurry records the parameters with the event, while this stub keeps only the id.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        loggedEvents.add(eventId);
    }
}
