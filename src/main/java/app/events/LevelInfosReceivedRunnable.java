/*
 * Calls onLevelInfosReceived on each listener in the owner bus's levelInfosListeners, and logs a
 * warning instead if the list is empty.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class LevelInfosReceivedRunnable implements Runnable {

  public final AppEventBus owner;

  public LevelInfosReceivedRunnable(AppEventBus owner, final SyncEvent event) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.levelInfosListeners.isEmpty()) {
      AppLogger.warn("No Listeners: LevelInfosReceived");
      return;
    }
    // A copy is looped over, so listeners may unregister mid-loop.
    for (LevelInfosReceivedListener listener : new ArrayList<>(owner.levelInfosListeners)) {
      listener.onLevelInfosReceived();
    }
  }
}
