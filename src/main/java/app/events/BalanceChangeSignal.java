package app.events;

/** Event for the BalanceChange listeners. */
public final class BalanceChangeSignal extends AppEvent {
    public BalanceChangeSignal() {
        // No other event class here passes 5 to AppEvent.
        super(5);
    }
}
