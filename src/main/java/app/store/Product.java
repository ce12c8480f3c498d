/*
 * Catalog entry for one store item; identity fields are fixed at construction, while price, text
 * and the owned flag change later.
 */
package app.store;

import game.service.Platform;

public final class Product {
  public final int type;
  public final boolean consumable;
  public final boolean hidden;
  public final String sku;
  public final Platform store;

  /**
   * Set to true by StoreManager.onProductsLoaded when the saved inventory lists this SKU;
   * StoreManager.isOwned also reads it.
   */
  public boolean owned;
  public double price;
  public String title;
  public String description;
  public String currency;
  public String priceText;

  /**
   * SgpStore passes 5000 for theme items and 0 for social items.
   */
  public long timeoutMillis;

  public Product(final String sku, final int type, final Platform store, final boolean consumable, final long cd) {
    this.sku = sku;
    // Text fields start empty rather than null; priceText stays null and price stays 0.
    this.title = "";
    this.description = "";
    this.currency = "";

    this.type = type;
    this.store = store;
    this.owned = false;
    this.consumable = consumable;
    this.hidden = false;
    this.timeoutMillis = cd;
  }
}
