package ads;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

/**
 * Runs on the UI thread after a real orientation change: the cached screen details are dropped,
 * so the next read takes the resources of the new orientation.
 */
public final class OrientationChangedNotifier implements Runnable {
    public final AndroidLauncher launcher;

    public OrientationChangedNotifier(final AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.multiplayerManager != null) {
            launcher.multiplayerManager.screenInfo = null;
        }
    }
}
