/*
 * Calls onConsentChanged on each listener in the owner bus's consentSettingListeners, and logs a
 * warning and returns if the list is empty.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class ConsentSettingChangedRunnable implements Runnable {

  public final AppEventBus owner;

  public ConsentSettingChangedRunnable(AppEventBus owner, ConsentSettingChangedEvent event) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.consentSettingListeners.isEmpty()) {
      AppLogger.warn("No Listeners: ConsentSettingChange");
      return;
    }
    // A copy is iterated, so listeners may unregister during the loop.
    for (ConsentSettingChangeListener listener : new ArrayList<>(owner.consentSettingListeners)) {
      listener.onConsentChanged();
    }
  }
}
