package app.ui2;

import app.model.AppLogger;
import app.store.Product;
import app.store.StoreManager;

public final class MarketItemClickHandler implements MarketItemRow.ItemListener {
    public final MarketListPanel owner;

    public MarketItemClickHandler(WrapperPanel owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onItemClicked(final MarketItemRow row) {
        final Product entry = row.product;
        AppLogger.info("MarketItemClicked: " + entry.sku);
        StoreManager.getInstance().requestPurchase(entry);
    }
}
