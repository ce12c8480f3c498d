package app.screens;

import events.UpdateListener;

/**
 * Reloads the history rows when the history is updated.
 */
public final class HistoryUpdateListener implements UpdateListener {
    public final HostedScreen panel;

    public HistoryUpdateListener(HostedScreen panel) {
        this.panel = panel;
    }

    @Override
    public void onUpdate() {
        panel.reloadItems();
    }
}
