package app.events;

/** Event for the BuddyListChanged listeners. */
public final class BuddyListChangeSignal extends AppEvent {
    public BuddyListChangeSignal() {
        // No other event class here passes 23 to AppEvent.
        super(23);
    }
}
