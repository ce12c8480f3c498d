package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code MatchConfigsReceived} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class MatchConfigsNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public MatchConfigsNotifier(AppEventBus hub, MatchConfigsSignal signal) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns.
        if (eventHub.matchConfigsListeners.isEmpty()) {
            AppLogger.warn("No Listeners: MatchConfigsReceived");
            return;
        }
        // Iterating a copy lets listeners register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (MatchConfigsListener listener : new java.util.ArrayList<>(eventHub.matchConfigsListeners)) {
            listener.onMatchConfigsReceived();
        }
    }
}
