package app.events;

/** Notified when the Play & Wait client requests change. */
public interface AsyncClientRequestsListener {
    void onAsyncClientRequestsChanged();
}
