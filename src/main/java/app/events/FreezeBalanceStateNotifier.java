package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code FreezeBalanceStateChanged} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class FreezeBalanceStateNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Binds the event bus and the event passed on to the listeners. */
    public FreezeBalanceStateNotifier(AppEventBus hub, TimedFlagEvent event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the event is dropped.
        if (eventHub.timedFlagListeners.isEmpty()) {
            AppLogger.warn("No Listeners: FreezeBalanceStateChanged");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch. Every listener receives
        // the same event instance.
        for (TimedFlagListener listener : new java.util.ArrayList<>(eventHub.timedFlagListeners)) {
            listener.onTimedFlagChanged(event);
        }
    }
    /** Event passed to each listener. */
    public final TimedFlagEvent event;
}
