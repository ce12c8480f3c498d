/*
 * No-argument callback, kept in the bus's onlinePlayerCountListeners.
 */
package app.events;

public interface VoidListener {

  void onEvent();
}
