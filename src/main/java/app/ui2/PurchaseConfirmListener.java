package app.ui2;

import app.model.AppLogger;
import app.model.Timer;
import app.store.Product;
import app.store.StoreManager;

public final class PurchaseConfirmListener implements Timer.Listener {
    public final LikeFollowPanel screen;
    public final Product product;

    public PurchaseConfirmListener(LikeFollowPanel screen, Product product) {
        this.screen = screen;
        this.product = product;
    }

    /**
     * screen must be a DetailPanel at runtime, or the cast throws ClassCastException. active
     * is set before the store request is made.
     */
    @Override
    public final void onFinish() {
        Product purchase = product;
        AppLogger.info("Purchase: " + purchase.description);
        ((DetailPanel) screen).screen.active = true;
        StoreManager storeManager = StoreManager.getInstance();
        storeManager.requestPurchase(purchase);
    }
}
