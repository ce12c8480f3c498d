package app.ui;

/**
 * Closes the rank-up dialog from its close button.
 */
public final class RankUpCloseListener extends f2.f_2 {
    public final RankUpDialog owner;

    public RankUpCloseListener(RankUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void l(c2.f_2 actor, float offsetX, float offsetY) {
        // Acts only when g2.g_2.q accepts the owner's close button.
        if (g2.g_2.q(this.owner.closeButton)) {
            this.owner.dismiss();
        }
    }
}
