/*
 * Calls onHistoryChanged on each listener in the owner bus's historyChangeListeners, or only logs
 * a warning when none are registered.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class HistoryChangeRunnable implements Runnable {

  public final AppEventBus owner;

  public HistoryChangeRunnable(AppEventBus owner, ConnectionEvent event) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.historyChangeListeners.isEmpty()) {
      AppLogger.warn("No Listeners: HistoryChange");
      return;
    }
    // Iterates a copy, so callbacks may alter the list.
    for (HistoryChangeListener listener : new ArrayList<>(owner.historyChangeListeners)) {
      listener.onHistoryChanged();
    }
  }
}
