package app.events;

/** Event without a payload. */
public final class ConnectionSignal extends AppEvent {
    public ConnectionSignal() {
        // No other event class here passes 36 to AppEvent.
        super(36);
    }
}
