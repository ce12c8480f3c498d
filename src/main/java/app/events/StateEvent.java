/*
 * Payload-free AppEvent with fixed type code 11.
 */
package app.events;

public final class StateEvent extends AppEvent {

  public StateEvent() {
    super(11);
  }
}
