package app.events;

/** Event without a payload. */
public final class SessionSignal extends AppEvent {
    public SessionSignal() {
        // No other event class here passes 31 to AppEvent.
        super(31);
    }
}
