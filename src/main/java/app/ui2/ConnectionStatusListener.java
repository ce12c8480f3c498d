package app.ui2;

import app.events.RunListener;
import app.game3.TutorialScreenHolder;

/**
 * The header's listener on the dispatcher's connectionListeners: each notification refreshes the
 * balance shown in the panel.
 */
public final class ConnectionStatusListener implements RunListener {
    public final PlayerPanel panel;

    public ConnectionStatusListener(TutorialScreenHolder panel) {
        this.panel = panel;
    }

    @Override
    public final void onRun() {
        PlayerPanel.restartPulse(panel);
    }
}
