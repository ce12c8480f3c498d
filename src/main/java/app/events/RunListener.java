package app.events;

/** Notified to run on the main thread. */
public interface RunListener {
    void onRun();
}
