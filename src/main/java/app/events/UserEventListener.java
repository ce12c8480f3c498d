/*
 * Receives UserEvent; registered through the bus's user event listener methods.
 */
package app.events;

public interface UserEventListener {

  void onUserEvent(UserEvent event);
}
