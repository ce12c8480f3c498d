/*
 * Handles a tap on the free-offer panel in four steps: it logs a click_free_offer event tagged
 * with the social action for the panel's mode, opens the matching social page, looks up the first
 * store product of the matching type, and queues a Timer carrying a PurchaseConfirmListener for
 * that product. Any failure along the way logs an error and stops before the purchase is queued.
 */
package app.ui2;

import inputstate.ClickGuard;
import ads.DeviceInfoProvider;
import app.model.AppLogger;
import app.model.Timer;
import app.store.Product;
import app.store.StoreManager;
import app.jalnerex.AppState;
import com.badlogic.gdx.Gdx;
import game.service.EnumMappers;
import util.IntArrays;

import java.util.HashMap;
import java.util.List;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class FreeOfferClickListener extends ClickListener {
    public final LikeFollowPanel screen;

    public FreeOfferClickListener(LikeFollowPanel screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        LikeFollowPanel panel = screen;
        // ClickGuard decides whether this click counts; a rejected click does nothing, not even
        // the analytics event.
        if (ClickGuard.accepts(panel.iconImage)) {
            HashMap<String, String> params = new HashMap<String, String>();
            int mode = panel.mode;
            String action = EnumMappers.socialAction(mode);
            params.put("type", action);
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_free_offer", params);
            String url;
            // Ordinal 0 opens the 'Like' page and ordinal 1 the 'Follow' page. If the URI can't be
            // opened, the handler logs and returns, so no purchase is scheduled. Any other ordinal
            // opens nothing and goes on to the product lookup.
            switch (IntArrays.ordinal(mode)) {
                case 0: {
                    url = "https://www.facebook.com/ExampleDiceGame";
                    if (!Gdx.net.openURI(url)) {
                        AppLogger.error("Failed to open the 'Like' uri");
                        return;
                    }
                    break;
                }
                case 1: {
                    url = "https://twitter.com/ExampleDiceGame";
                    if (!Gdx.net.openURI(url)) {
                        AppLogger.error("Failed to open the 'Follow' uri");
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
            List<Product> products;
            // The same ordinal picks the store product type: 0 uses type 3 and 1 uses type 5. Any
            // other ordinal leaves the list null, which ends in the 'No market product' error
            // below.
            switch (IntArrays.ordinal(mode)) {
                case 0:
                    products = StoreManager.getInstance().getProductsByType(3);
                    break;
                case 1:
                    products = StoreManager.getInstance().getProductsByType(5);
                    break;
                default:
                    products = null;
                    break;
            }
            // Only the first product of the type is considered; a null or empty list leaves
            // product null.
            Product product = null;
            if (products != null && !products.isEmpty()) {
                product = products.get(0);
            }
            if (product == null) {
                AppLogger.error("No market product");
                return;
            }
            if (product.owned) {
                AppLogger.error("Product already owned");
                return;
            }
            AppLogger.info("Scheduling purchase of: " + product.description);
            // No purchase is requested here. The queued Timer later calls
            // PurchaseConfirmListener.onFinish, and that method issues the store request.
            AppState.actionQueue.add(new Timer(new PurchaseConfirmListener(panel, product), 4.0f, 0.0f));
        }
    }
}
