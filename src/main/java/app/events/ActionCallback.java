package app.events;

/** Alternative callback for events without payloads. */
public interface ActionCallback {
    /** Event callback. */
    void onAction();
}
