package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code SearchPlayersResult} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class SearchPlayersResultNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Event passed to each listener. */
    public final SearchPlayersResult event;

    /** Binds the event bus and the event passed on to the listeners. */
    public SearchPlayersResultNotifier(AppEventBus hub, SearchPlayersResult event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the result is dropped.
        if (eventHub.searchPlayersResultListeners.isEmpty()) {
            AppLogger.warn("No Listeners: SearchPlayersResult");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch. Every listener receives
        // the same result instance.
        for (SearchPlayersResultListener listener : new java.util.ArrayList<>(eventHub.searchPlayersResultListeners)) {
            listener.onSearchPlayersResult(event);
        }
    }
}
