package app.events;

/** Event for the MatchConfigsReceived listeners. */
public final class MatchConfigsSignal extends AppEvent {
    public MatchConfigsSignal() {
        // No other event class here passes 13 to AppEvent.
        super(13);
    }
}
