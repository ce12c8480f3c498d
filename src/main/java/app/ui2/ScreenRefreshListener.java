package app.ui2;

import events.RefreshListener;
import app.game3.TutorialScreenHolder;

public final class ScreenRefreshListener implements RefreshListener {
    public final PlayerPanel parent;

    /**
     * Refresh events restart the pulse on the stored panel.
     */
    public ScreenRefreshListener(TutorialScreenHolder meh) {
        parent = meh;
    }

    @Override
    public final void onRefresh() {
        PlayerPanel.restartPulse(parent);
    }
}
