package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code LeaderboardInfosReceived} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class LeaderboardInfosNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public LeaderboardInfosNotifier(AppEventBus hub, LeaderboardInfosPayload event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns early.
        if (eventHub.syncStateListeners.isEmpty()) {
            AppLogger.warn("No Listeners: LeaderboardInfosReceived");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch without a
        // ConcurrentModificationException.
        for (SyncStateListener listener : new java.util.ArrayList<>(eventHub.syncStateListeners)) {
            listener.onSyncStateChanged();
        }
    }
}
