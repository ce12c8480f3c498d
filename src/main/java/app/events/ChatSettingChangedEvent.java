/*
 * Payload-free AppEvent with type code 29, taken by ChatSettingChangedRunnable.
 */
package app.events;

public final class ChatSettingChangedEvent extends AppEvent {

  public ChatSettingChangedEvent() {
    super(29);
  }
}
