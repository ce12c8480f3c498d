/*
 * Calls onAction on each ActionCallback in the owner bus's restAccessListeners, or logs a warning
 * when the list is empty.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class RestAccessChangedRunnable implements Runnable {

  public final AppEventBus owner;

  public RestAccessChangedRunnable(AppEventBus owner, ConnectionSignal signal) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.restAccessListeners.isEmpty()) {
      AppLogger.warn("No Listeners: RestAccessChanged");
      return;
    }
    // Iterates a copy, so callbacks may unregister.
    for (ActionCallback listener : new ArrayList<>(owner.restAccessListeners)) {
      listener.onAction();
    }
  }
}
