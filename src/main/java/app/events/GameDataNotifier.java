package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code GameDataReceived} listeners of an {@link AppEventBus}, or logs that there
 * are none.
 */
public final class GameDataNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public GameDataNotifier(AppEventBus hub, StateEvent event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns.
        if (eventHub.refreshListeners.isEmpty()) {
            AppLogger.warn("No Listeners: GameDataReceived");
            return;
        }
        // Iterating a copy lets listeners register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (Object listener : new java.util.ArrayList<>(eventHub.refreshListeners)) {
            ((RefreshListener) listener).onRefresh();
        }
    }
}
