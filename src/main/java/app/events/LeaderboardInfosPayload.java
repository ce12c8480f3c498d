package app.events;

/** Event for the LeaderboardInfosReceived listeners. */
public final class LeaderboardInfosPayload extends AppEvent {
    public LeaderboardInfosPayload() {
        // No other event class here passes 14 to AppEvent.
        super(14);
    }
}
