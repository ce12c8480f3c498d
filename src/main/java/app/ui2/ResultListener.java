package app.ui2;

import app.events.SessionEvent;
import app.events.SessionListener;
import app.game3.TutorialScreenHolder;

public final class ResultListener implements SessionListener {
    public final PlayerPanel panel;

    public ResultListener(TutorialScreenHolder panel) {
        this.panel = panel;
    }

    /**
     * Any session change other than state 4 clears the panel's highlight; state 4 leaves it
     * unchanged.
     */
    @Override
    public final void onSessionChanged(SessionEvent event) {
        if (event.session.state != 4) {
            PlayerPanel.setHighlighted(this.panel, false);
        }
    }
}
