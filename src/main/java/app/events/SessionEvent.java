/*
 * Wraps a StateMachine as an AppEvent with fixed type code 1.
 */
package app.events;

import app.scoring.StateMachine;

public final class SessionEvent extends AppEvent {

  public final StateMachine session;

  public SessionEvent(StateMachine session) {
    super(1);
    this.session = session;
  }
}
