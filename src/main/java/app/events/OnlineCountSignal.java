package app.events;

/** Event for the OnlinePlayerCountChange listeners. */
public final class OnlineCountSignal extends AppEvent {
    public OnlineCountSignal() {
        // No other event class here passes 16 to AppEvent.
        super(16);
    }
}
