/*
 * On each update, refreshes the table state of every player row of the GameScreen, then its online
 * status.
 */
package app.ui2;

import events.UpdateListener;


public final class LayoutRefreshListener implements UpdateListener {

    public final GameScreen panel;

    public LayoutRefreshListener(GameScreen panel) {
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
