package app.events;

/** Event without a payload. */
public final class SessionStateSignal extends AppEvent {
    public SessionStateSignal() {
        // No other event class here passes 24 to AppEvent.
        super(24);
    }
}
