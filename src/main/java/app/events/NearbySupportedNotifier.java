package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code NearbySupportedChanged} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class NearbySupportedNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public NearbySupportedNotifier(AppEventBus hub, AppStateSignal event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns.
        if (eventHub.nearbySupportedListeners.isEmpty()) {
            AppLogger.warn("No Listeners: NearbySupportedChanged");
            return;
        }
        // Iterating a copy lets listeners register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (NearbySupportedListener listener : new java.util.ArrayList<>(eventHub.nearbySupportedListeners)) {
            listener.onNearbySupportedChanged();
        }
    }
}
