package app.ui;

/**
 * Closes the lucky offer popup from its close button.
 */
public final class CloseDialogListener extends f2.f_2 {
    public final LuckyOfferPopup owner;

    public CloseDialogListener(LuckyOfferPopup owner) {
        this.owner = owner;
    }

    @Override
    public void l(c2.f_2 actor, float offsetX, float offsetY) {
        // Acts only when g2.g_2.q accepts the close button.
        if (g2.g_2.q(this.owner.closeButton)) {
            this.owner.dismiss();
        }
    }
}
