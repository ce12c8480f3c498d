/*
 * Logs each connection state change from the match session. When the state leaves CONNECTED while
 * game input is not locked, it shows the screen's info panel and refreshes the countdowns.
 */
package app.ui2;

import app.match.GameSession2;
import app.model.AppLogger;
import app.screens.PlayResultHandler;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class StateListener implements GameSession2.StateListener {
    public final GameScreen screen;

    public StateListener(GameScreen handler) {
        this.screen = handler;
    }

    @Override
    public final void onStateChanged(GameSession2.ConnectionState prevState, GameSession2.ConnectionState newState) {
        GameScreen screen = this.screen;
        StringBuilder builder = new StringBuilder();
        builder.append("State: ");
        builder.append(newState);
        builder.append(". PrevState: ");
        builder.append(prevState);
        AppLogger.debug(builder.toString());

        // Only a step out of CONNECTED counts; CONNECTED to CONNECTED, or moves between other
        // states, stop after the log line.
        if (newState != GameSession2.ConnectionState.CONNECTED &&
                prevState == GameSession2.ConnectionState.CONNECTED &&
                !screen.game.isInputLocked()) {
            AppLogger.debug("Showing overlay");

            Actor overlayState = screen.infoPanel;
            // The visibility check stops a second showOverlay if the panel is already up, but the
            // countdowns update either way.
            if (!overlayState.isVisible()) {
                overlayState.setVisible(true);
                screen.showOverlay(overlayState);
            }

            screen.updateCountdowns();
        }
    }
}
