package app.online;

import events.StateListener;

public final class RefreshListener2 implements StateListener {

    public final LevelScreen screen;

    public RefreshListener2(LevelScreen level) {
        screen = level;
    }

    /**
     * Recomputes the screen's lock state on every state notification.
     */
    @Override public final void onAction() {
        screen.refreshLockState();
    }
}
