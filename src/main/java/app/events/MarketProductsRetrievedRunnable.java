/*
 * Calls onMarketProductsRetrieved on every listener in the owner bus's marketProductsListeners, or
 * logs a warning and returns when there are none.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class MarketProductsRetrievedRunnable implements Runnable {

  public final AppEventBus owner;

  public MarketProductsRetrievedRunnable(AppEventBus owner, ProfileUpdate update) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.marketProductsListeners.isEmpty()) {
      AppLogger.warn("No Listeners: MarketProductsRetrieved");
      return;
    }
    // Iterating a copy lets callbacks add or remove listeners.
    for (MarketProductsListener listener : new ArrayList<>(owner.marketProductsListeners)) {
      listener.onMarketProductsRetrieved();
    }
  }
}
