/*
 * Sends both a generic callback and the market-products-retrieved event to one action: reloading
 * the items of the wrapped MarketListPanel.
 */
package app.ui2;

import app.events.Callback;
import app.events.MarketProductsListener;

public final class CloseHandler implements Callback, MarketProductsListener {
    public final MarketListPanel target;

    public CloseHandler(MarketListPanel target) {
        this.target = target;
    }

    @Override
    public final void onCallback() {
        target.reloadItems();
    }

    @Override
    public final void onMarketProductsRetrieved() {
        onCallback();
    }
}
