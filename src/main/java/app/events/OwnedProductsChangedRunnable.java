/*
 * Calls onOwnedProductsChanged on each listener in the owner bus's ownedProductsListeners, or logs
 * a warning and stops when none are registered.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class OwnedProductsChangedRunnable implements Runnable {

  public final AppEventBus owner;

  public OwnedProductsChangedRunnable(AppEventBus owner, OwnedProductsChangedEvent event) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.ownedProductsListeners.isEmpty()) {
      AppLogger.warn("No Listeners: OwnedProductsChanged");
      return;
    }
    // A copy is iterated, so listeners may change the list.
    for (OwnedProductsListener listener : new ArrayList<>(owner.ownedProductsListeners)) {
      listener.onOwnedProductsChanged();
    }
  }
}
