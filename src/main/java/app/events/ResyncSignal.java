package app.events;

/** Event without a payload. */
public final class ResyncSignal extends AppEvent {
    public ResyncSignal() {
        // No other event class here passes 33 to AppEvent.
        super(33);
    }
}
