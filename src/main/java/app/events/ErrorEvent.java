/*
 * Payload-free AppEvent with fixed type code 22.
 */
package app.events;

public final class ErrorEvent extends AppEvent {

  public ErrorEvent() {
    super(22);
  }
}
