package app.ui;

/**
 * Closes the enclosing video reward popup from the content's no-thanks button.
 */
public final class NestedCloseListener extends f2.f_2 {
    public final VideoRewardPopup.VideoRewardContent owner;

    public NestedCloseListener(VideoRewardPopup.VideoRewardContent owner) {
        this.owner = owner;
    }

    @Override
    public void l(c2.f_2 actor, float offsetX, float offsetY) {
        if (g2.g_2.q(this.owner.noThanksButton)) {
            // The popup is dismissed, not only the inner content.
            this.owner.popup.dismiss();
        }
    }
}
