package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code BalanceChange} listeners of an {@link AppEventBus}, or logs that there are
 * none.
 */
public final class BalanceChangeNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public BalanceChangeNotifier(AppEventBus hub, BalanceChangeSignal event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns.
        if (eventHub.balanceListeners.isEmpty()) {
            AppLogger.warn("No Listeners: BalanceChange");
            return;
        }
        // Iterating a copy lets listeners register or unregister during dispatch without a
        // ConcurrentModificationException.
        for (BalanceChangeListener listener : new java.util.ArrayList<>(eventHub.balanceListeners)) {
            listener.onBalanceChanged();
        }
    }
}
