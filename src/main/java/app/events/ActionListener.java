package app.events;

/** Notified when an action runs. */
public interface ActionListener {
    void run();
}
