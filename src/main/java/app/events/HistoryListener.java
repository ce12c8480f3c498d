package app.events;

/**
 * Notified when the balance changes (the header, the level carousel, the lock states); the bus keeps these listeners
 * with the balance listeners.
 */
public interface HistoryListener extends BalanceChangeListener {
    void onHistoryChanged();

    @Override
    default void onBalanceChanged() {
        onHistoryChanged();
    }
}
