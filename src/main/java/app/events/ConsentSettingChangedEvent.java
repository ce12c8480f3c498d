/*
 * Payload-free AppEvent with type code 30, taken by ConsentSettingChangedRunnable.
 */
package app.events;

public final class ConsentSettingChangedEvent extends AppEvent {

  public ConsentSettingChangedEvent() {
    super(30);
  }
}
