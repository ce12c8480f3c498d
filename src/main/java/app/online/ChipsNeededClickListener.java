/*
 * Opens the market from a buy-chips button, but only when the click guard accepts the click and
 * the screen still reports a positive chip shortfall.
 */
package app.online;

import inputstate.ClickGuard;
import app.model.AppLogger;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ChipsNeededClickListener extends ClickListener {

    public final LevelScreen popup;

    public ChipsNeededClickListener(LevelScreen popup) {
        this.popup = popup;
    }

    @Override public final void clicked(InputEvent event, float x, float y) {
        final LevelScreen popup = this.popup;
        if (!ClickGuard.accepts(popup.buyChipsButton)) {
            return;
        }

        // The shortfall is recomputed before it is read, so a count from before a purchase cannot
        // open the market. Zero or negative only logs a warning.
        popup.refreshLockState();
        if (popup.chipsNeeded <= 0) {
            AppLogger.warn("Chips needed: " + popup.chipsNeeded);
            return;
        }
        AppLogger.info("Chips needed: " + popup.chipsNeeded);
        AppState.showMarket();
    }
}
