/*
 * Re-runs refreshLockState on its level screen whenever user data changes, so the lock status
 * follows the latest data.
 */
package app.online;

import app.events.UserDataListener;

public final class RetryListener implements UserDataListener {
    public final LevelScreen screen;

    public RetryListener(LevelScreen level) {
        screen = level;
    }

    @Override public final void onUserDataChanged() {
        screen.refreshLockState();
    }
}
