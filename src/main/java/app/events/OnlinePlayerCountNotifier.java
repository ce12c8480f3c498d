package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code OnlinePlayerCountChange} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class OnlinePlayerCountNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public OnlinePlayerCountNotifier(AppEventBus hub, OnlineCountSignal event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns.
        if (eventHub.onlinePlayerCountListeners.isEmpty()) {
            AppLogger.warn("No Listeners: OnlinePlayerCountChange");
            return;
        }
        // Iterating a copy lets listeners register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (VoidListener listener : new java.util.ArrayList<>(eventHub.onlinePlayerCountListeners)) {
            listener.onEvent();
        }
    }
}
