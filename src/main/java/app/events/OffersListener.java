package app.events;

/** Notified when the pending offers change. */
public interface OffersListener {
    void onOffersChanged();
}
