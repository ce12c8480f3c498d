package app.controller;

/**
 * The controller that a {@link ControllerAware} object is given.
 */
public interface Controller {
}
