package app.ui;

public final class ReloadClickListener extends f2.f_2 {
    public final ScoreSheetPanel dialog;

    public ReloadClickListener(final ScoreSheetPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void l(final c2.f_2 event, final float x, final float y) {
        final ScoreSheetPanel dialog = this.dialog;
        // Only when g2.g_2.q accepts the secondary button: runs onPlayerChanged, then
        // onRoundChanged, in that order.
        if (g2.g_2.q(dialog.secondaryButton)) {
            dialog.onPlayerChanged();
            dialog.onRoundChanged();
        }
    }
}
