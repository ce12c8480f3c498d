/*
 * Menu panel that keeps two game screens, given at construction, as final fields.
 */
package app.ui2;


public final class TwoButtonPanel extends MenuPanel {
    public final GameScreen firstPanel;
    public final GameScreen secondPanel;

    public TwoButtonPanel(GameScreen first, GameScreen second) {
        this.firstPanel = first;
        this.secondPanel = second;
    }
}
