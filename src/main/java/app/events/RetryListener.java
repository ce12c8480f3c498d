package app.events;

/** Notified when the connection to the game server is retried. */
public interface RetryListener {
    void onRetry();
}
