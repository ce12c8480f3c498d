/*
 * Carries an enabled flag and a timestamp as an AppEvent with type code 40. The constructor takes
 * the timestamp first.
 */
package app.events;

public final class TimedFlagEvent extends AppEvent {

  public final boolean enabled;
  public final long timestamp;

  public TimedFlagEvent(long timestamp, boolean enabled) {
    super(40);
    this.enabled = enabled;
    this.timestamp = timestamp;
  }
}
