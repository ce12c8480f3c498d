package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

/**
 * Reloads the history rows when the language changes, so their texts are rebuilt.
 */
public final class HistoryLanguageListener implements LanguageListener {
    public final HostedScreen panel;

    public HistoryLanguageListener(HostedScreen panel) {
        this.panel = panel;
    }

    @Override
    public void onLanguageChanged(LanguageChangedEvent event) {
        panel.reloadItems();
    }
}
