/*
 * Empties the manager's owned-product list, saves the empty inventory and rebroadcasts ownership;
 * does nothing when the list is already empty.
 */
package app.store;

import java.util.ArrayList;

import app.events.Callback;

public final class InventoryResetTask implements Callback {
  public final StoreManager manager;

  public InventoryResetTask(final StoreManager i) {
    manager = i;
  }

  @Override
  public final void onCallback() {
    final StoreManager m = manager;
    final ArrayList<OwnedProduct> owned = m.ownedProducts;

    if (owned.isEmpty() == false) {
      owned.clear();
      // Saving after clear takes saveOwnedProducts' empty branch, which stores a null inventory.
      m.saveOwnedProducts();
      m.checkOwnedState();
    }
  }
}
