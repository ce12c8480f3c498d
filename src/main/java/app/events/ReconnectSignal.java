package app.events;

/** Event without a payload. */
public final class ReconnectSignal extends AppEvent {
    public ReconnectSignal() {
        // No other event class here passes 32 to AppEvent.
        super(32);
    }
}
