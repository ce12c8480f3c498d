package game.service;

import android.util.Log;

/**
 * The tracker's log levels, stored as ints (1 NONE, 2 ERROR, 3 WARN, 4 INFO, 5 DEBUG, 6 TRACE).
 */
public final class LogLevels {
    private LogLevels() {
    }

    public static String name(int level) {
        return ProtocolNames.getLogLevelName(level);
    }

    /**
     * The android.util.Log priority from which a level prints: NONE prints nothing, TRACE prints
     * everything.
     */
    public static int priority(int level) {
        switch (level) {
            case 1:
                return Integer.MAX_VALUE;
            case 2:
                return Log.ERROR;
            case 3:
                return Log.WARN;
            case 4:
                return Log.INFO;
            case 5:
                return Log.DEBUG;
            case 6:
                return Log.VERBOSE;
            default:
                throw new NullPointerException();
        }
    }
}
