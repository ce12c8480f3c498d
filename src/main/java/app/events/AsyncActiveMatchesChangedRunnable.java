/*
 * Calls onAsyncActiveMatchesChanged on each listener in the owner bus's
 * asyncActiveMatchesListeners, and logs a warning instead when none are registered.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class AsyncActiveMatchesChangedRunnable implements Runnable {

  public final AppEventBus owner;

  public AsyncActiveMatchesChangedRunnable(AppEventBus owner, ReconnectSignal signal) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.asyncActiveMatchesListeners.isEmpty()) {
      AppLogger.warn("No Listeners: AsyncActiveMatchesChanged");
      return;
    }
    // A copy is iterated, so callbacks may add or remove listeners.
    for (AsyncActiveMatchesListener listener : new ArrayList<>(owner.asyncActiveMatchesListeners)) {
      listener.onAsyncActiveMatchesChanged();
    }
  }
}
