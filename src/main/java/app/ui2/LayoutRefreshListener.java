package app.ui2;

import app.events.UpdateListener;
import app.screens.GameScreenImpl;

/**
 * Refreshes every player slot's table state first, then the screen's online status.
 */
public final class LayoutRefreshListener implements UpdateListener {

    public final GameScreen panel;

    public LayoutRefreshListener(GameScreenImpl panel) {
        this.panel = panel;
    }

    @Override
    public void onUpdate() {
        for (PlayerSlot row : panel.playerRows) {
            row.refreshTableState();
        }
        panel.updateOnlineStatus();
    }

}
