package app.ui2;

public final class DetailPanel extends LikeFollowPanel {

    public final GameTableScreen screen;

    /**
     * Holds the game table screen this panel belongs to. It offers the Follow product (type 5), the
     * one that FreeOfferCheckTask checks.
     */
    public DetailPanel(GameTableScreen screen) {
        super(2);
        this.screen = screen;
    }

}
