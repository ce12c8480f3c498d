/*
 * Receives StoreEvent; instances are kept in the bus's platformMatchResponseListeners.
 */
package app.events;

public interface StoreEventListener {

  void onStoreEvent(StoreEvent event);
}
