package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code PlatformConnectionStateChanged} listeners of an {@link AppEventBus}, or
 * logs that there are none.
 */
public final class PlatformConnectionStateNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Event passed to each listener. */
    public final SessionEvent event;

    /** Binds the event bus and the event passed on to the listeners. */
    public PlatformConnectionStateNotifier(AppEventBus hub, SessionEvent event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the event is dropped.
        if (eventHub.storeListeners.isEmpty()) {
            AppLogger.warn("No Listeners: PlatformConnectionStateChanged");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch. Every listener receives
        // the same event instance.
        for (SessionListener listener : new java.util.ArrayList<>(eventHub.storeListeners)) {
            listener.onSessionChanged(event);
        }
    }
}
