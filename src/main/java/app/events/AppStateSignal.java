package app.events;

/** Event for the NearbySupportedChanged listeners. */
public final class AppStateSignal extends AppEvent {
    public AppStateSignal() {
        // No other event class here passes 41 to AppEvent.
        super(41);
    }
}
