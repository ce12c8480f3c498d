/*
 * Payload-free AppEvent with type code 9, taken by LevelInfosReceivedRunnable and
 * addUserDataChange.
 */
package app.events;

public final class SyncEvent extends AppEvent {

  public SyncEvent() {
    super(9);
  }
}
