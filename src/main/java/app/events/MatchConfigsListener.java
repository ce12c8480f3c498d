package app.events;

/** Listener for MatchConfigsReceived events. */
public interface MatchConfigsListener {
    /**
     * Called with no argument, in list order, from a copied listener list.
     */
    void onMatchConfigsReceived();
}
