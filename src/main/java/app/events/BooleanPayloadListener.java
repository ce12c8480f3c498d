package app.events;

/** Listener interface for BooleanPayload events. */
public interface BooleanPayloadListener {
    /** Event callback. */
    void onBooleanPayload(BooleanPayload event);
}
