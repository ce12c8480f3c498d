/*
 * Buys the ticket pack that matches the screen's current ticket shortfall. After the click guard
 * accepts and the lock state is refreshed, it searches the store manager's stores in order. It
 * takes the first product of type 12 whose SKU ends with an underscore followed by the needed
 * count, and requests its purchase.
 */
package app.online;

import java.util.ArrayList;
import java.util.Iterator;

import inputstate.ClickGuard;
import app.model.AppLogger;
import app.store.AppStore;
import app.store.Product;
import app.store.StoreManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class TicketsNeededClickListener extends ClickListener {

    public final LevelScreen popup;

    public TicketsNeededClickListener(LevelScreen popup) {
        this.popup = popup;
    }

    @Override public final void clicked(InputEvent event, float x, float y) {
        final LevelScreen popup = this.popup;
        if (!ClickGuard.accepts(popup.buyTicketButton)) {
            return;
        }

        popup.refreshLockState();
        // A zero or negative shortfall logs a warning and stops.
        if (popup.ticketsNeeded <= 0) {
            AppLogger.warn("Tickets needed: " + popup.ticketsNeeded);
            return;
        }
        AppLogger.info("Tickets needed: " + popup.ticketsNeeded);

        StoreManager storeManager = StoreManager.getInstance();
        final int requiredTickets = popup.ticketsNeeded;

        final Product product;
        Product foundProduct = null;
        final Iterator iterator = storeManager.stores.iterator();
        // The outer loop stops at the first store holding a match, so earlier stores take
        // precedence.
        while (foundProduct == null && iterator.hasNext()) {
            final AppStore store = (AppStore) iterator.next();
            final String skuEnding = "_" + requiredTickets;

            // Products of type 12 whose SKU ends with the required ticket count
            for (Product prod : (ArrayList<Product>) store.products) {
                // The match on the count is exact. With 5 needed, "pack_5" matches, but "pack_15"
                // does not, because it ends in "15" and not "_5".
                if (prod.type == 12 && prod.sku.endsWith(skuEnding)) {
                    foundProduct = prod;
                    break;
                }
            }
        }
        // Without a product of exactly that size, nothing is bought and no other pack size is
        // tried.
        if (foundProduct == null) {
            AppLogger.warn("No product found. Tickets needed: " + popup.ticketsNeeded);
            return;
        }
        product = foundProduct;
        storeManager.requestPurchase(product);
    }
}
