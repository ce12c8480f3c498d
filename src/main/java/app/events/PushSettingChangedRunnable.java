/*
 * Calls onSimpleEvent on each handler in the owner bus's pushSettingListeners, or logs a warning
 * when that list is empty.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class PushSettingChangedRunnable implements Runnable {

  public final AppEventBus owner;

  public PushSettingChangedRunnable(AppEventBus owner, SessionSignal signal) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.pushSettingListeners.isEmpty()) {
      AppLogger.warn("No Listeners: PushSettingChange");
      return;
    }
    // Loops over a copy, so handlers may unregister.
    for (SimpleEventHandler listener : new ArrayList<>(owner.pushSettingListeners)) {
      listener.onSimpleEvent();
    }
  }
}
