/*
 * Base type for each store backend: subclasses fill the shared products list and implement setup,
 * loading, purchase and lifecycle hooks, and StoreManager looks up entries by SKU.
 */
package app.store;

import java.util.ArrayList;

import game.service.Platform;

public abstract class AppStore {
  /**
   * StoreManager.addStore clears the platform's pending mark and registers the store only when
   * onInit is called.
   */
  public interface InitCallback {
    void onInit(boolean success);
  }

  /**
   * Raw list holding Product objects; findProduct casts each element.
   */
  public final ArrayList products = new ArrayList();

  public abstract void      consumeProduct(final Product product);
  public abstract Platform  getStoreType();
  public abstract void      initialize(final InitCallback callback);
  public abstract void      loadProducts();
  public abstract void      onDestroy();
  public abstract void      onPause();
  public abstract void      onProductAdded(final Product product);
  public abstract void      purchase(final Product product);

  /**
   * No-op by default; StoreManager calls it on every registered store after any store's products
   * load.
   */
  public void refresh() {
  }

  public final Product findProduct(String sku) {
    if (sku != null) {
      for (Object o : products) {
        Product product = (Product)o;

        // Exact, case-sensitive match, unlike StoreManager.isSameId; a null sku returns null.
        if (product.sku.compareTo(sku) == 0) {
          return product;
        }
      }
    }
    return null;
  }
}
