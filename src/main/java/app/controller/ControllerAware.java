/*
 * Callback for objects that accept a Controller set from outside.
 */
package app.controller;

public interface ControllerAware {
    void setController(Controller controller);
}
