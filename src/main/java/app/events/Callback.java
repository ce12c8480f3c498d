/*
 * No-argument callback, kept in the bus's userListeners and closeListeners.
 */
package app.events;

public interface Callback {

  void onCallback();
}
