/*
 * Receives a DataEvent; instances are kept in the bus's profileUpdateListeners.
 */
package app.events;

public interface DataListener {

  void onDataChanged(DataEvent event);
}
