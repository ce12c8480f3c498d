package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code UserChange} listeners of an {@link AppEventBus}, or logs that there are
 * none.
 */
public final class UserChangeNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public UserChangeNotifier(AppEventBus hub, SyncCompletedEvent event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns.
        if (eventHub.userListeners.isEmpty()) {
            AppLogger.warn("No Listeners: UserChange");
            return;
        }
        // Iterating a copy lets listeners register or unregister during dispatch safely.
        for (Callback listener : new java.util.ArrayList<>(eventHub.userListeners)) {
            listener.onCallback();
        }
    }
}
