package app.events;

/** Handler for events without specific payloads. */
public interface SimpleEventHandler {
    /** Event callback. */
    void onSimpleEvent();
}
