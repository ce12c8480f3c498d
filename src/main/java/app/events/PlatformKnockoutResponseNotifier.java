package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code PlatformKnockoutResponse} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class PlatformKnockoutResponseNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public PlatformKnockoutResponseNotifier(AppEventBus hub, ErrorEvent event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns early.
        if (eventHub.knockoutListeners.isEmpty()) {
            AppLogger.warn("No Listeners: PlatformKnockoutResponse");
            return;
        }
        // Iterating a copy lets listeners register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (Callback2 listener : new java.util.ArrayList<>(eventHub.knockoutListeners)) {
            listener.onCallback();
        }
    }
}
