package app.events;

/** Handler for events without specific payloads. */
public interface ActionHandler {
    /** Event callback. */
    void onAction();
}
