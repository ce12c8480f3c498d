/*
 * Popup whose finish callback hands control back to the GameScreen by calling its onSetup with
 * itself.
 */
package app.ui2;

import app.online.OnlineLevelPopupWidget;

public final class ExitAction extends OnlineLevelPopupWidget {

    public final GameScreen panel;

    public ExitAction(GameScreen panel) {
        this.panel = panel;
    }

    @Override
    public void onFinished() {
        panel.onSetup(panel);
    }

}
