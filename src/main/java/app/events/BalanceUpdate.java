package app.events;

/** Event without a payload. */
public final class BalanceUpdate extends AppEvent {
    public BalanceUpdate() {
        // No other event class here passes 12 to AppEvent.
        super(12);
    }
}
