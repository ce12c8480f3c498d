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

        Player root = screen.root;
        boolean showMessage = false;
        if (root != null) {
            boolean purchased = false;
            for (Product product : manager.getProductsByType(5)) {
                if (product.owned) {
                    purchased = true;
                    break;
                }
            }

            // Owning any type-5 product clears g on the detail panel. The notice shows once, only
            // when g changes and while freeOfferNoticePending is set.
            if (purchased) {
                Actor detailPanel = root.detailPanel;
                if (detailPanel.isVisible()) {
                    detailPanel.setVisible(false);
                    root.Z();

                    if (screen.freeOfferNoticePending) {
                        screen.freeOfferNoticePending = false;
                        showMessage = true;
                    }
                }
            }
            else {
                // With no type-5 product owned, g is set and root is laid out again on every
                // check.
                root.detailPanel.g = true;
                root.Z();
            }
        }

        if (showMessage) {
            String message = AppState.localize("FREE_OFFER_PURCHASE_NOTIFICATION");
            MessageDialog dialog = new MessageDialog(message);
            AppState.showPopup(dialog, null);
        }
    }

}
