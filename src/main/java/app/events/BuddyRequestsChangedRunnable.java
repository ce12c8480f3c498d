/*
 * Calls onBuddyRequestsChanged on every listener in the owner bus's buddyRequestsListeners, or
 * logs a warning when that list is empty.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class BuddyRequestsChangedRunnable implements Runnable {

  public final AppEventBus owner;

  public BuddyRequestsChangedRunnable(AppEventBus owner, SessionStateSignal signal) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.buddyRequestsListeners.isEmpty()) {
      AppLogger.warn("No Listeners: BuddyRequestsChanged");
      return;
    }
    // Iterates a copy, so callbacks can unregister themselves.
    for (BuddyRequestsListener listener : new ArrayList<>(owner.buddyRequestsListeners)) {
      listener.onBuddyRequestsChanged();
    }
  }
}
