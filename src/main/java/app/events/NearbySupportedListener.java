package app.events;

/** Listener for NearbySupportedChanged events. */
public interface NearbySupportedListener {
    /**
     * Called without an event, since NearbySupportedNotifier does not keep it.
     */
    void onNearbySupportedChanged();
}
