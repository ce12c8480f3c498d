package app.events;

/** Event without a payload. */
public final class ProfileUpdate extends AppEvent {
    public ProfileUpdate() {
        // No other event class here passes 28 to AppEvent.
        super(28);
    }
}
