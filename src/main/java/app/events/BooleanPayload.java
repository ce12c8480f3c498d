package app.events;

/** General event carrying a Boolean payload. */
public final class BooleanPayload extends AppEvent {
    public final boolean flag;

    public BooleanPayload(boolean flag) {
        // No other event class here passes 2 to AppEvent.
        super(2);
        this.flag = flag;
    }
}
