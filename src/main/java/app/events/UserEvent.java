/*
 * Wraps a Leaderboard as an AppEvent with fixed type code 15.
 */
package app.events;

import app.model.Leaderboard;

public final class UserEvent extends AppEvent {

  public final Leaderboard user;

  public UserEvent(Leaderboard user) {
    super(15);
    this.user = user;
  }
}
