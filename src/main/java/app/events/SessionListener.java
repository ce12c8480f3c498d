/*
 * Receives SessionEvent; kept in the bus's storeListeners via addSessionListener.
 */
package app.events;

public interface SessionListener {

  void onSessionChanged(SessionEvent event);
}
