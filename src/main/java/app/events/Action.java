package app.events;

/** An action that can be executed. */
public interface Action {
    void execute();
}
