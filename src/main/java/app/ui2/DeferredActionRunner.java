/*
 * Runnable that attaches a message popup to a GameScreen, then clears the screen's currentPopup
 * and turns its transitioning flag off, in that order.
 */
package app.ui2;

public final class DeferredActionRunner implements Runnable {

    public final GameScreen table;
    public final MessagePanel action;

    public DeferredActionRunner(GameScreen table, MessagePanel action) {
        this.table = table;
        this.action = action;
    }

    @Override
    public final void run() {
        GameScreen screen = this.table;
        MessagePanel popup = this.action;

        screen.attachPopup(popup);
        screen.currentPopup = null;
        screen.setTransitioning(false);
    }

}
