package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code BuddyListChanged} listeners of an {@link AppEventBus}, or logs that there
 * are none.
 */
public final class BuddyListChangedNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public BuddyListChangedNotifier(AppEventBus hub, BuddyListChangeSignal event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns.
        if (eventHub.onlineListeners.isEmpty()) {
            AppLogger.warn("No Listeners: BuddyListChanged");
            return;
        }
        // Iterating a copy lets listeners register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (OnlineListener listener : new java.util.ArrayList<>(eventHub.onlineListeners)) {
            listener.onOnlineChanged();
        }
    }
}
