package app.online;

import events.UpdateListener;

public final class RetryListener implements UpdateListener {
    public final LevelScreen screen;

    public RetryListener(LevelScreen level) {
        screen = level;
    }

    /**
     * Recomputes the screen's lock state on every update notification.
     */
    @Override public final void onAction() {
        screen.refreshLockState();
    }
}
