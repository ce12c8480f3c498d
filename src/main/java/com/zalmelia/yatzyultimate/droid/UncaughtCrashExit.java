package com.zalmelia.yatzyultimate.droid;

import com.badlogic.gdx.Gdx;

/**
 * Exits the libGDX app on any thread's uncaught exception. No previous handler is invoked.
 */
public final class UncaughtCrashExit implements java.lang.Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        String message = exception.getMessage();
        Gdx.app.exit();
    }
}
