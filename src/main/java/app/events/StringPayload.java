package app.events;

/** General event carrying a String payload. */
public final class StringPayload extends AppEvent {
    public final String text;

    public StringPayload(String text) {
        // No other event class here passes 34 to AppEvent.
        super(34);
        this.text = text;
    }
}
