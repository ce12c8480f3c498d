/*
 * Coordinates the registered store backends, the list of owned SKUs and the no-ads state derived
 * from it. addStore initializes each platform once, tracking in-flight platforms in pendingStores,
 * and registers a store only when initialization succeeds. When a store reports loaded products,
 * onProductsLoaded copies saved ownership into product flags and flags back into the saved list,
 * persists additions and posts UI events. saveOwnedProducts stores the list as Base64-encoded JSON
 * through Settings, and checkOwnedState turns ownership of a type 6 product into the noAds
 * setting. One lazily created instance is shared through getInstance.
 */
package app.store;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;

import app.events.KnockoutSignal;
import app.events.MarketProductsRetrievedRunnable;
import app.events.MarketStoreChangedRunnable;
import app.events.OwnedProductsChangedEvent;
import app.events.OwnedProductsChangedRunnable;
import app.events.ProfileUpdate;

import app.model.AppLogger;

import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.jalnerex.SyncState;

import game.service.Platform;

public final class StoreManager {
  public static StoreManager instance;

  /**
   * Created on the first call and reused afterwards.
   */
  public static StoreManager getInstance() {
    if (instance == null) {
      instance = new StoreManager();
    }
    return instance;
  }

  public static String getPrefix() {
    String s = null;

    // Any application type not listed here yields null.
    switch (Gdx.app.getType()) {
      case Android:
        s = "y_and_";
        break;
      case Desktop:
        s = "y_gio_";
        break;
      case WebGL:
        s = "y_fb_";
        break;
      case iOS:
        s = "y_ios_";
        break;
      default:
        break;
    }
    return s;
  }

  /*
   * Return true if both strings are null or same ignoring case
   */
  public static boolean isSameId(final String a, final String b) {
    // Example: "Abc" and "abc" return true and log a warning, while "abc" and null return false.
    if (a == null && b == null) {
      return true;
    }
    if (a != null && b != null && a.equalsIgnoreCase(b)) {
      if (a.equals(b) == false) {
        AppLogger.warn("Invalid id case. A: " + a + ". B: " + b);
      }
      return true;
    }
    return false;
  }

  /**
   * stores holds only stores whose initialization succeeded; pendingStores holds Platform values
   * whose initialize has not yet called back.
   */
  public final ArrayList<AppStore> stores = new ArrayList<>();
  public final HashSet pendingStores = new HashSet();
  public final ArrayList<OwnedProduct> ownedProducts = new ArrayList<OwnedProduct>();
  public InventoryResetTask inventoryResetTask;

  /**
   * If a store for the same platform is already registered, the passed store is not added, but its
   * own loadProducts still runs when requested.
   */
  public final void addStore(final AppStore store, final boolean loadProducts) {
    if (store != null) {
      final AppStore otherStore = findStore(store.getStoreType());

      if (otherStore != null) {
        AppLogger.info("AppStore already added: " + store.getStoreType());
        if (loadProducts) {
          store.loadProducts();
        }
      } else if (pendingStores.contains(store.getStoreType()) == true) {
        AppLogger.info("AppStore is initializing: " + store.getStoreType());
      } else {
        AppLogger.debug("AppStore: " + store.getStoreType());
        // Marked before initialize so a second addStore for the platform during setup is ignored;
        // a store that calls back synchronously, as SgpStore does, is unmarked before initialize
        // returns.
        pendingStores.add(store.getStoreType());
        store.initialize(new AppStore.InitCallback() {
          @Override
          public void onInit(final boolean success) {
            // Removed on failure too, so a later addStore can retry that platform.
            pendingStores.remove(store.getStoreType());
            if (success) {
              AppLogger.info("AppStore initialized: " + store.getStoreType());
              stores.add(store);
              // Posted to run on the application thread, before products are loaded.
              Gdx.app.postRunnable(new MarketStoreChangedRunnable(AppState.dispatcher, new KnockoutSignal()));
              if (loadProducts) {
                store.loadProducts();
              }
            } else {
              AppLogger.error("Initialization failed: " + store.getStoreType());
            }
          }
        });
      }
    }
  }

  /**
   * Matches by reference equality on the Platform value and returns the first registered store, or
   * null.
   */
  public final AppStore findStore(final Platform storeType) {
    for (Object o : stores) {
      AppStore store = (AppStore)o;

      if (store.getStoreType() == storeType) {
        return store;
      }
    }
    return null;
  }

  public final ArrayList getAllProducts() {
    // A new list on every call, with products in store registration order; items from different
    // stores are not merged.
    ArrayList storeProducts = new ArrayList();

    for (Object o : stores) {
      AppStore store = (AppStore)o;

      storeProducts.addAll(store.products);
    }
    return storeProducts;
  }

  /*
   * Retrieve all products from different stores,
   * filter them by a type, and merge them into single array.
   */
  public final ArrayList getProductsByType(final int type) {
    ArrayList products = new ArrayList();

    for (Object o : getAllProducts()) {
      Product p = (Product)o;

      if (p.type == type) {
        products.add(p);
      }
    }
    return products;
  }

  /*
   * Return true if at least one product of type 2 is owned.
   */
  public final boolean hasOwnedTypeTwo() {
    for (Object o : getProductsByType(2)) {
      Product product = (Product)o;

      // isOwned consults both the saved list and the product flags.
      if (isOwned(product.sku)) {
        return true;
      }
    }
    return false;
  }

  /*
   * Return true if at least one product of type 6 is owned.
   */
  public final boolean hasOwnedTypeSix() {
    for (Object o : getProductsByType(6)) {
      Product product = (Product)o;

      if (isOwned(product.sku)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A null or empty SKU is never owned; otherwise the saved list is searched ignoring case and
   * across all platforms, then every store's products by exact SKU and owned flag.
   */
  public final boolean isOwned(final String sku) {
    if (sku != null && sku.length() > 0) {
      for (Object o : ownedProducts) {
        OwnedProduct item = (OwnedProduct)o;

        if (isSameId(sku, item.sku) == true) {
          return true;
        }
      }
      for (Object o : stores) {
        AppStore store = (AppStore)o;
        Product product = store.findProduct(sku);

        if (product != null && product.owned == true) {
          return true;
        }
      }
    }
    return false;
  }

  public final void checkOwnedState() {
    // The event is posted on every call, before the no-ads check.
    Gdx.app.postRunnable(new OwnedProductsChangedRunnable(AppState.dispatcher, new OwnedProductsChangedEvent()));
    if (!AppState.ensureReady()) {
      // Only the first owned type 6 product matters; noAds is set, saved and the layout reapplied
      // once, and is never set back to false here.
      for (Object o : getProductsByType(6)) {
        Product p = (Product)o;

        if (isOwned(p.sku)) {
          if (Settings.noAds == false) {
            Settings.noAds = true;
            Settings.save();
            AppState.applyLayoutMode(false);
          }
          break;
        }
      }
    }
  }

  /*
   * Update 'owned' flags to products grouped by store type.
   */
  public final void onProductsLoaded(final AppStore activeStore, final boolean success) {
    if (success == false) {
      // On failure nothing is merged and no events are posted.
      AppLogger.error("Failed to retrieve products. AppStore: " + activeStore.getStoreType());
    } else {
      AppLogger.info("AppStore: " + activeStore.getStoreType() + ". Products: " + activeStore.products.size());

      final ArrayList ownedNow = new ArrayList();

      for (Object o : ownedProducts) {
        OwnedProduct ownedProduct = (OwnedProduct)o;

        // First pass: saved entries for this store's platform set the matching product's owned
        // flag; entries with no matching product are logged, skipped and kept in the list.
        if (ownedProduct.store == activeStore.getStoreType()) {
          Product product = activeStore.findProduct(ownedProduct.sku);

          if (product == null) {
            AppLogger.error("No product. SKU: " + ownedProduct.sku);
            continue;
          }
          if (product.owned == false) {
            AppLogger.info("Product owned. SKU: " + product.sku + ". Store: " + product.store);
            product.owned = true;
            // ownedNow collects only products that were not already flagged.
            ownedNow.add(product);
          }
        }
      }

      final ArrayList otherProducts = activeStore.products;

      if (otherProducts != null) {
        boolean modified = false;

        // Second pass: every flagged product, including those the store flagged itself, is added
        // to the saved list if absent, and the list is saved once.
        for (Object o : otherProducts) {
          Product p = (Product)o;
          if (p.owned == true) {
            // addOwnedProduct is written first so it runs for every product; with modified first,
            // short-circuiting would skip it once an addition occurred.
            modified = (addOwnedProduct(p.store, p.sku) || modified);
          }
        }
        if (modified == true) {
          saveOwnedProducts();
        }
      }
      Gdx.app.postRunnable(new MarketProductsRetrievedRunnable(AppState.dispatcher, new ProfileUpdate()));
      // checkOwnedState runs only when the first pass flagged something new; additions from the
      // second pass alone do not trigger it.
      if (ownedNow.isEmpty() == false) {
        checkOwnedState();
      }
      for (Object o : stores) {
        AppStore store = (AppStore)o;

        store.refresh();
      }
    }
  }

  /**
   * Checks run in order: missing product, missing store, missing user, then user version.
   */
  public final void requestPurchase(final Product product) {
    if (product == null) {
      AppLogger.error("Null product!");
      return;
    }

    final AppStore store = findStore(product.store);

    if (store == null) {
      AppLogger.error("No AppStore: " + product.store);
      return;
    }

    final SyncState state = AppState.currentUser;

    if (state == null) {
      AppLogger.error("Null user!");
    } else if (state.version == 1) {
      AppLogger.error("Unknown user type!");
    } else if (state.version == 2 && product.type == 2) {
      final String msg = AppState.localize("UPGRADE_ACCOUNT_PURCHASE_NOTIFICATION");
      final UpgradeAccountDialog dialog = new UpgradeAccountDialog(msg, store, product);

      dialog.setOkLabel     (AppState.localize("YES"));
      dialog.setCancelLabel (AppState.localize("NO" ));
      AppState.showPopup(dialog, null);
    } else {
      store.purchase(product);
    }
  }

  public final void saveOwnedProducts() {
    String inv = null;

    // An empty list stores a null inventory.
    if (ownedProducts.isEmpty() == true) {
      Settings.saveInventory(null);
    } else {
      try {
        final Json codec = new Json(JsonWriter.OutputType.json);
        final StringWriter writer = new StringWriter();
        final JsonWriter jsonWriter = new JsonWriter(writer);

        codec.setWriter(jsonWriter);
        jsonWriter.setOutputType(JsonWriter.OutputType.json);
        jsonWriter.setQuoteLongValues(false);
        try {
          // With OwnedProduct as the element type, each entry is written through
          // OwnedProduct.write as an object with id and as keys.
          codec.writeValue(ownedProducts, ArrayList.class, OwnedProduct.class);
        } finally {
          // The writer is closed even if serialization throws; the exception then reaches the
          // outer catch.
          StreamUtils.closeQuietly(codec.getWriter());
          codec.setWriter(null);
        }

        final String raw = writer.toString();

        if (raw == null) {
          AppLogger.error("Null string");
        } else if (raw.isEmpty()) {
          AppLogger.error("Empty string");
        } else {
          // The JSON text is encoded with Base64Coder before it is stored.
          inv = Base64Coder.encodeString(raw);
          AppLogger.debug("Inventory: " + inv);
        }
      } catch (Exception e) {
        AppLogger.logException("SaveOwnedProducts", e);
      }
      // On any failure inv stays null, so a null inventory is stored, just as for an empty list.
      Settings.saveInventory(inv);
    }
  }

  /*
   * Returns true if item is valid & not owned, otherwise false.
   */
  public final boolean addOwnedProduct(final Platform store, final String sku) {
    // A duplicate needs the same platform and the same SKU ignoring case; the same SKU on another
    // platform gets its own entry.
    if (sku != null && sku.length() != 0 && store != null) {
      OwnedProduct op;

      for (Object o : ownedProducts) {
        op = (OwnedProduct)o;
        if (op.store == store && isSameId(op.sku, sku) == true) {
          return false;
        }
      }
      op = new OwnedProduct();
      op.sku = sku;
      op.store = store;
      ownedProducts.add(op);
      return true;
    }
    return false;
  }
}
