package app.events;

/** Event without a payload. */
public final class ExitSignal extends AppEvent {
    public ExitSignal() {
        // No other event class here passes 35 to AppEvent.
        super(35);
    }
}
