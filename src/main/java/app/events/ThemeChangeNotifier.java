package app.events;

import app.model.AppLogger;

/**
 * Notifies the theme change listeners of an {@link AppEventBus}, or logs that there are none.
 */
public final class ThemeChangeNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Event passed to each listener. */
    public final ThemeChangedEvent event;

    /** Binds the event bus and the event passed on to the listeners. */
    public ThemeChangeNotifier(AppEventBus hub, ThemeChangedEvent event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the event is dropped.
        if (eventHub.themeListeners.isEmpty()) {
            AppLogger.warn("No Listeners: ThemeChangeListeners");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch. Every listener receives
        // one shared event.
        for (ThemeListener listener : new java.util.ArrayList<>(eventHub.themeListeners)) {
            listener.onThemeChanged(event);
        }
    }
}
