/*
 * Adds or clears the window's keep-screen-on flag on the launcher, following the boolean given at
 * construction.
 */
package ads;

import android.view.Window;
import android.view.WindowManager;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

/**
 * Keep screen on or off request.
 */
public final class KeepScreenOnRunnable implements Runnable {
    public final AndroidLauncher launcher;
    public final boolean keepScreenOn;

    public KeepScreenOnRunnable(final AndroidLauncher launcher, final boolean keepOn) {
        super();
        this.launcher = launcher;
        this.keepScreenOn = keepOn;
    }

    @Override
    public void run() {
        final Window window = launcher.getWindow();
        // With no window, the request is dropped without effect.
        if (window != null) {
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

}
