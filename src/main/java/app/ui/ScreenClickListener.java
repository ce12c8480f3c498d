package app.ui;

/**
 * Dispatches button clicks to its parent dialog.
 */
public final class ScreenClickListener extends f2.f_2 {

    public final ChallengeDialog screen;

    public ScreenClickListener(ChallengeDialog screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void l(c2.f_2 eventData, float x, float y) {
        ChallengeDialog dialog;
        dialog = this.screen;
        // onShow() runs only when g2.g_2.q accepts acceptButton; otherwise the click is ignored.
        if ((g2.g_2.q(dialog.acceptButton))) {
            // call onShow
            dialog.onShow();
        }
    }
}
