package app.ui;

/** Click listener that closes the buddy request dialog. */
public final class PopupClickListener extends f2.f_2 {

    public final BuddyRequestDialog popup;

    public PopupClickListener(BuddyRequestDialog popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void l(c2.f_2 target, float x, float y) {
        BuddyRequestDialog dialog = this.popup;
        // The dialog closes only when g2.g_2.q accepts closeButton; otherwise the click is
        // ignored.
        if (g2.g_2.q(dialog.closeButton)) {
            dialog.close();
        }
    }
}
