package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code LanguageChange} listeners of an {@link AppEventBus}, or logs that there are
 * none.
 */
public final class LanguageChangeNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Event passed to each listener. */
    public final LanguageChangedEvent event;

    /** Binds the event bus and the event passed on to the listeners. */
    public LanguageChangeNotifier(AppEventBus hub, LanguageChangedEvent event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the event is dropped.
        if (eventHub.languageListeners.isEmpty()) {
            AppLogger.warn("No Listeners: LanguageChange");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch. Every listener receives
        // one shared event.
        for (LanguageListener listener : new java.util.ArrayList<>(eventHub.languageListeners)) {
            listener.onLanguageChanged(event);
        }
    }
}
