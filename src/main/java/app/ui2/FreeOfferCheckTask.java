package app.ui2;

import app.events.PurchaseCheckListener;
import app.store.Product;
import app.store.StoreManager;
import app.ui.MessageDialog;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class FreeOfferCheckTask implements PurchaseCheckListener {

    public final GameTableScreen screen;

    public FreeOfferCheckTask(GameTableScreen screen) {
        this.screen = screen;
    }

    /**
     * Without a root, nothing changes and no message shows.
     */
    @Override
    public final void onCheck() {
        GameTableScreen screen = this.screen;
        StoreManager manager = StoreManager.getInstance();

        GameTableScreen root = screen;
        boolean showMessage = false;
        if (root != null) {
            boolean purchased = false;
            for (Product product : (java.util.List<Product>) manager.getProductsByType(5)) {
                if (product.owned) {
                    purchased = true;
                    break;
                }
            }

            // Owning any type-5 product hides the detail panel. The notice shows once, only
            // when it was visible and while active is set.
            if (purchased) {
                Actor detailPanel = root.bar;
                if (detailPanel.isVisible()) {
                    detailPanel.setVisible(false);
                    root.layout();

                    if (screen.active) {
                        screen.active = false;
                        showMessage = true;
                    }
                }
            }
            else {
                // With no type-5 product owned, the panel is shown and root is laid out again on every
                // check.
                root.bar.setVisible(true);
                root.layout();
            }
        }

        if (showMessage) {
            String message = AppState.localize("FREE_OFFER_PURCHASE_NOTIFICATION");
            MessageDialog dialog = new MessageDialog(message);
            AppState.showPopup(dialog, null);
        }
    }

}
