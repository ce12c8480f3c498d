/*
 * Calls onChatSettingChanged on each listener in the owner bus's chatSettingListeners, warning in
 * the log instead when none exist.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class ChatSettingChangedRunnable implements Runnable {

  public final AppEventBus owner;

  public ChatSettingChangedRunnable(AppEventBus owner, ChatSettingChangedEvent event) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.chatSettingListeners.isEmpty()) {
      AppLogger.warn("No Listeners: ChatSettingChange");
      return;
    }
    // Looping over a copy lets listeners change the list mid-loop.
    for (ChatSettingChangeListener listener : new ArrayList<>(owner.chatSettingListeners)) {
      listener.onChatSettingChanged();
    }
  }
}
