package com.zalmelia.yatzyultimate.droid;

import app.model.AppLogger;
import com.badlogic.gdx.Gdx;

/**
 * Logs and exits the libGDX app on any thread's uncaught exception, then passes it on to the
 * default handler that was set when this handler was created.
 */
public final class UncaughtCrashExit implements java.lang.Thread.UncaughtExceptionHandler {
    private final java.lang.Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        String message = exception.getMessage();
        AppLogger.error(message);
        Gdx.app.exit();
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, exception);
        }
    }
}
