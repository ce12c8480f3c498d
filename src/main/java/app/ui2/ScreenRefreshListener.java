/*
 * History listener that restarts the owning PlayerPanel's pulse through PlayerPanel.restartPulse
 * on each history change.
 */
package app.ui2;

import app.events.HistoryListener;

public final class ScreenRefreshListener implements HistoryListener {
    public final PlayerPanel parent;

    public ScreenRefreshListener(PlayerPanel meh) {
        parent = meh;
    }

    @Override
    public final void onHistoryChanged() {
        PlayerPanel.restartPulse(parent);
    }
}
