/*
 * Payload-free AppEvent with fixed type code 38.
 */
package app.events;

public final class RefreshEvent extends AppEvent {

  public RefreshEvent() {
    super(38);
  }
}
