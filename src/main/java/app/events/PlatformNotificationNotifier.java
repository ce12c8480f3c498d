package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code PlatformNotification} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class PlatformNotificationNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Binds the event bus and the event passed on to the listeners. */
    public PlatformNotificationNotifier(AppEventBus hub, AdEvent event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the event is dropped.
        if (eventHub.platformNotificationListeners.isEmpty()) {
            AppLogger.warn("No Listeners: PlatformNotification");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch. Every listener receives
        // the same event instance.
        for (AdEventListener listener : new java.util.ArrayList<>(eventHub.platformNotificationListeners)) {
            listener.onAdEvent(event);
        }
    }
    /** Event passed to each listener. */
    public final AdEvent event;
}
