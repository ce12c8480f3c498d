/*
 * Calls onAction on each ActionHandler in the owner bus's marketStoreListeners, logging a warning
 * instead when the list is empty.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class MarketStoreChangedRunnable implements Runnable {

  public final AppEventBus owner;

  public MarketStoreChangedRunnable(AppEventBus owner, KnockoutSignal signal) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.marketStoreListeners.isEmpty()) {
      AppLogger.warn("No Listeners: MarketStoreChanged");
      return;
    }
    // Loops over a copy, so handlers may unregister.
    for (ActionHandler listener : new ArrayList<>(owner.marketStoreListeners)) {
      listener.onAction();
    }
  }
}
