package app.diagnostics;

import app.log.TrackerLogger;
import app.log.TaggedLogger;

public final class DiagnosticLogger {
    private static final String diagnosticMessageTemplate = "Kochava Diagnostic - ";
    public static volatile TrackerLogger instance;
    public static final Object lock = new Object();

    public static void logDiagnostic(TaggedLogger logger, String message) {
        logger.debug(diagnosticMessageTemplate + message);
    }

    /**
     * Creates one shared TrackerLogger on first use. The second null check inside the lock stops two
     * racing threads from each creating one.
     */
    public static TrackerLogger getSharedLogger() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TrackerLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Writes straight to the logger's output at level 4, using the logger's own module and tag,
     * instead of going through debug().
     */
    public static void logDiagnosticTagged(TaggedLogger logger, String message) {
        String modifiedMessage = diagnosticMessageTemplate + message;
        String tag = logger.subTag;
        logger.logger.log(logger.tag, tag, 4, modifiedMessage);
    }
}
