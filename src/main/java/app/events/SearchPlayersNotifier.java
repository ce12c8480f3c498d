package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code SearchPlayersReceived} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class SearchPlayersNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Event passed to each listener. */
    public final SearchPlayersQuery event;

    /** Binds the event bus and the event passed on to the listeners. */
    public SearchPlayersNotifier(AppEventBus hub, SearchPlayersQuery event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the event is dropped.
        if (eventHub.searchPlayersListeners.isEmpty()) {
            AppLogger.warn("No Listeners: SearchPlayersReceived");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch. Every listener receives
        // the same event instance.
        for (SearchPlayersQueryListener listener : new java.util.ArrayList<>(eventHub.searchPlayersListeners)) {
            listener.onSearchPlayersQuery(event);
        }
    }
}
