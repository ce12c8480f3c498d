/*
 * Store backend for Platform.SGP that builds a fixed catalog from StoreManager.getPrefix and
 * passes purchases and product loading to ConnectionManager. initialize reports success at once,
 * so StoreManager.addStore registers it inside the initialize call. loadProducts sends a request
 * and then immediately tells StoreManager that loading succeeded, which marks owned items from the
 * saved inventory. Consume, pause, destroy and product-added hooks do nothing.
 */
package app.store;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import app.model.AppLogger;

import app.jalnerex.ConnectionManager;

import game.service.Platform;

public final class SgpStore extends AppStore {
  public SgpStore() {
    final Platform platform = Platform.SGP;
    final String prefix;

    prefix = StoreManager.getPrefix();
    // With a null prefix (an application type getPrefix does not list) the catalog gets no theme
    // items.
    if (prefix == null) {
      AppLogger.warn("SgpStore. No prefix");
    } else {
      // Theme items are type 1 and non-consumable.
      products.add(new Product(prefix + "Theme_Green" , 1, platform, false, 5000));
      products.add(new Product(prefix + "Theme_Grey"  , 1, platform, false, 5000));
      products.add(new Product(prefix + "Theme_Metal1", 1, platform, false, 5000));
      products.add(new Product(prefix + "Theme_Purple", 1, platform, false, 5000));
      products.add(new Product(prefix + "Theme_Red1"  , 1, platform, false, 5000));
      products.add(new Product(prefix + "Theme_Wooden1" , 1, platform, false, 5000));
      products.add(new Product(prefix + "Theme_Yellow", 1, platform, false, 5000));
    }
    String social = StoreManager.getPrefix();

    if (social == null) {
      AppLogger.warn("SgpStore. No prefix");
    } else {
      // Social SKUs are lowercase on Android and capitalized elsewhere; isSameId treats these as
      // equal, but findProduct does not.
      if (Gdx.app.getType() == Application.ApplicationType.Android) {
        // Types 3, 4 and 5 identify the like, rate and follow items.
        products.add(new Product(social + "like_us"  , 3, platform, false, 0));
        products.add(new Product(social + "rate_us"  , 4, platform, false, 0));
        products.add(new Product(social + "follow_us", 5, platform, false, 0));
      }
      else {
        products.add(new Product(social + "Like_us"  , 3, platform, false, 0));
        products.add(new Product(social + "Rate_us"  , 4, platform, false, 0));
        products.add(new Product(social + "Follow_us", 5, platform, false, 0));
      }
    }
  }

  @Override public final void onProductAdded(Product product) {
  }

  @Override public final void onDestroy() {
  }

  @Override public final void consumeProduct(final Product product) {
  }

  @Override public final void onPause() {
  }

  @Override public final Platform getStoreType() {
    return Platform.SGP;
  }

  @Override public final void initialize(final AppStore.InitCallback callback) {
    callback.onInit(true);
  }

  @Override public final void purchase(final Product product) {
    // Purchase is a request keyed by SKU and platform, sent with an empty third argument.
    ConnectionManager.getInstance().sendItemRequest(product.sku, product.store, "");
  }

  @Override public final void loadProducts() {
    ConnectionManager.getInstance().sendSimpleRequest();
    // Success is reported right after the request is sent, without waiting for any reply.
    StoreManager.getInstance().onProductsLoaded(this, true);
  }
}
