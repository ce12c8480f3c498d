/*
 * Re-runs refreshLockState on its level screen whenever a history change is reported.
 */
package app.online;

import app.events.HistoryListener;

public final class RefreshListener2 implements HistoryListener {

    public final LevelScreen screen;

    public RefreshListener2(LevelScreen level) {
        screen = level;
    }

    @Override public final void onHistoryChanged() {
        screen.refreshLockState();
    }
}
