/*
 * MarketListPanel that keeps a final reference to the GameTableScreen it was built for.
 */
package app.ui2;

public final class WrapperPanel extends MarketListPanel {
    public final GameTableScreen source;

    public WrapperPanel(GameTableScreen gameTableScreen) {
        super();
        this.source = gameTableScreen;
    }
}
