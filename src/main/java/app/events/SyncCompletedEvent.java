/*
 * Payload-free AppEvent with fixed type code 8.
 */
package app.events;

public final class SyncCompletedEvent extends AppEvent {

  public SyncCompletedEvent() {
    super(8);
  }
}
