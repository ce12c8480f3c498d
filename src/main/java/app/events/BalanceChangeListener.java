package app.events;

/** Notified when the balance changes. */
public interface BalanceChangeListener {
    void onBalanceChanged();
}
