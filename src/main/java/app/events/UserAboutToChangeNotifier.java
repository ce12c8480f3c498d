package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code UserAboutToChange} listeners of an {@link AppEventBus}, or logs that there
 * are none.
 */
public final class UserAboutToChangeNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Event passed to each listener. */
    public final DataEvent event;

    /** Binds the event bus and the event passed on to the listeners. */
    public UserAboutToChangeNotifier(AppEventBus hub, DataEvent event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the event is dropped.
        if (eventHub.profileUpdateListeners.isEmpty()) {
            AppLogger.warn("No Listeners: UserAboutToChange");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch. Every listener receives
        // one shared event.
        for (DataListener listener : new java.util.ArrayList<>(eventHub.profileUpdateListeners)) {
            listener.onDataChanged(event);
        }
    }
}
