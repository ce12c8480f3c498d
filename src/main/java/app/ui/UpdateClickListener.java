package app.ui;

public final class UpdateClickListener extends f2.f_2 {
    public final ScoreSheetPanel dialog;

    public UpdateClickListener(final ScoreSheetPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void l(final c2.f_2 event, final float x, final float y) {
        final ScoreSheetPanel dialog = this.dialog;
        // Acts only when g2.g_2.q accepts the primary button, then runs onOfferChanged.
        if (g2.g_2.q(dialog.primaryButton)) {
            dialog.onOfferChanged();
        }
    }
}
