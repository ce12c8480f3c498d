package app.ui2;

public final class DetailPanel extends LikeFollowPanel {

    public final GameTableScreen screen;

    /**
     * Holds the game table screen this panel belongs to.
     */
    public DetailPanel(GameTableScreen screen) {
        this.screen = screen;
    }

}
