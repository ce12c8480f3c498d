package app.events;

/** Listener interface for StringPayload events. */
public interface StringPayloadListener {
    /** Event callback. */
    void onStringPayload(StringPayload event);
}
