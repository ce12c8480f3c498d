package tracking;

import android.content.Context;

import app.diagnostics.DiagnosticLogger;
import app.log.TaggedLogger;

/**
 * Front of the attribution tracker: one shared instance, started once with the app GUID, which
 * then accepts the events that the app sends.
 */
public final class AppTracker {
    public static final Object lock = new Object();
    public static final TaggedLogger logger = new TaggedLogger(DiagnosticLogger.getSharedLogger(), "KVA", "Tracker");
    private static AppTracker instance;

    public Context context;
    public String appGuid;

    public static AppTracker getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppTracker();
            }
            return instance;
        }
    }

    public final boolean isStarted() {
        return appGuid != null;
    }

    /** A second start is refused and logged; the first GUID stays. */
    public final void start(Context context, String appGuid) {
        synchronized (lock) {
            if (isStarted()) {
                logger.warn("startWithAppGuid failed, already started");
                return;
            }
            this.context = context.getApplicationContext();
            this.appGuid = appGuid;
            logger.debug("Started with app guid " + appGuid);
        }
    }

    /** Events sent before the start are dropped with a warning. */
    public final void send(TrackedEvent event) {
        synchronized (lock) {
            if (!isStarted()) {
                logger.warn("send failed, not started: " + event.name);
                return;
            }
            DiagnosticLogger.logDiagnostic(logger, "Host called API: Send Event " + event.name + " " + event.data);
        }
    }
}
