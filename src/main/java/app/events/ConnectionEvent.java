/*
 * Payload-free AppEvent with type code 25, taken by HistoryChangeRunnable.
 */
package app.events;

public final class ConnectionEvent extends AppEvent {

  public ConnectionEvent() {
    super(25);
  }
}
