/*
 * Offline game session whose onStart re-enables the screen's result panel. It clears
 * explicitlyDisabled and recomputes the enabled state, undoing the disable that PlayResultHandler
 * applies just before restart.
 */
package app.screens;

import app.match.GameSession2;
import app.modes.OfflineGameInfo;

public final class GameEndedHandler extends GameSession2 {
    public final app.ui2.GameScreen screen;

    public GameEndedHandler(OfflineGameInfo config, app.ui2.GameScreen screen) {
        super(config);
        this.screen = screen;
    }

    @Override
    public void onStart() {
        // A screen without a result panel is left unchanged.
        if(this.screen.resultPanel != null) {
            this.screen.resultPanel.explicitlyDisabled = false;
            this.screen.resultPanel.updateEnabledState();
        }

    }
}
