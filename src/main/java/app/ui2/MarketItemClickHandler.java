/*
 * Dialog listener shared by market rows. When a row's action fires, it logs that row's product sku
 * and asks StoreManager to request a purchase of the product.
 */
package app.ui2;

import app.model.AppLogger;
import app.store.Product;
import app.store.StoreManager;

public final class MarketItemClickHandler implements MessageDialog.DialogListener {
    public final MarketListPanel owner;

    public MarketItemClickHandler(WrapperPanel owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onAction(final MessageDialog row) {
        final Product entry = row.message;
        AppLogger.info("MarketItemClicked: " + entry.sku);
        StoreManager.getInstance().requestPurchase(entry);
    }
}
