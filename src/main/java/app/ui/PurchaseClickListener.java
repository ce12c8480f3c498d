package app.ui;

/**
 * Starts the purchase from the lucky offer's buy button.
 */
public final class PurchaseClickListener extends f2.f_2 {
    public final LuckyOfferPopup owner;

    public PurchaseClickListener(LuckyOfferPopup owner) {
        this.owner = owner;
    }

    @Override
    public void l(c2.f_2 actor, float offsetX, float offsetY) {
        // Acts only when g2.g_2.q accepts the buy button.
        if (g2.g_2.q(this.owner.buyButton)) {
            this.owner.purchase();
        }
    }
}
