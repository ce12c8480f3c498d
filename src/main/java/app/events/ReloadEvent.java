/*
 * Payload-free AppEvent with fixed type code 39.
 */
package app.events;

public final class ReloadEvent extends AppEvent {

  public ReloadEvent() {
    super(39);
  }
}
