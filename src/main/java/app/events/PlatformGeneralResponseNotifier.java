package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code PlatformGeneralResponse} listeners of an {@link AppEventBus}, or logs that
 * there are none.
 */
public final class PlatformGeneralResponseNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** Binds the event bus and the event passed on to the listeners. */
    public PlatformGeneralResponseNotifier(AppEventBus hub, ProductEvent event) {
        this.hub = hub;
        this.event = event;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and the event is dropped.
        if (eventHub.productListeners.isEmpty()) {
            AppLogger.warn("No Listeners: PlatformGeneralResponse");
            return;
        }
        // Iterating a copy lets listeners change the list during dispatch without a
        // ConcurrentModificationException. Every listener receives the same event instance.
        for (ProductListener listener : new java.util.ArrayList<>(eventHub.productListeners)) {
            listener.onProductChanged(event);
        }
    }
    /** Event passed to each listener. */
    public final ProductEvent event;
}
