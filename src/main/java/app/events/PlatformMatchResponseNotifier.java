package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code PlatformMatchResponse} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class PlatformMatchResponseNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Binds the event bus and the event passed on to the listeners. */
    public PlatformMatchResponseNotifier(AppEventBus hub, StoreEvent event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        if (eventHub.platformMatchResponseListeners.isEmpty()) {
            AppLogger.warn("No Listeners: PlatformMatchResponse");
            return;
        }
        for (StoreEventListener listener : new java.util.ArrayList<>(eventHub.platformMatchResponseListeners)) {
            listener.onStoreEvent(event);
        }
    }
    /** Event passed to each listener. */
    public final StoreEvent event;
}
