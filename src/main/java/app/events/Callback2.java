/*
 * No-argument callback, kept in the bus's knockoutListeners.
 */
package app.events;

public interface Callback2 {

  void onCallback();
}
