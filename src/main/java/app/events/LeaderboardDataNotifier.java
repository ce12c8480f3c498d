package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code LeaderboardDataReceived} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class LeaderboardDataNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Event passed to each listener. */
    public final UserEvent event;

    /** Binds the event bus and the event passed on to the listeners. */
    public LeaderboardDataNotifier(AppEventBus hub, UserEvent event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the event is dropped.
        if (eventHub.userEventListeners.isEmpty()) {
            AppLogger.warn("No Listeners: LeaderboardDataReceived");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch. Every listener receives
        // the same event instance.
        for (UserEventListener listener : new java.util.ArrayList<>(eventHub.userEventListeners)) {
            listener.onUserEvent(event);
        }
    }
}
