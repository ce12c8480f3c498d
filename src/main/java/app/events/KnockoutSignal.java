package app.events;

/** Event without a payload. */
public final class KnockoutSignal extends AppEvent {
    public KnockoutSignal() {
        // No other event class here passes 37 to AppEvent.
        super(37);
    }
}
