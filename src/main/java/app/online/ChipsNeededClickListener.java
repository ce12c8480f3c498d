package app.online;

import input.InputGuard;
import app.model.AppLogger;
import app.jalnerex.AppState;

public final class ChipsNeededClickListener extends f2.f_2 {

    public final LevelScreen popup;

    public ChipsNeededClickListener(LevelScreen popup) {
        this.popup = popup;
    }

    /**
     * The lock state is refreshed first so chipsNeeded is current. The market opens only when at
     * least one chip is missing.
     */
    @Override public final void l(c2.f_2 event, float x, float y) {
        final LevelScreen popup = this.popup;
        if (!InputGuard.isClickable(popup.buyChipsButton)) {
            return;
        }

        popup.refreshLockState();
        if (popup.chipsNeeded <= 0) {
            AppLogger.warn("Chips needed: " + popup.chipsNeeded);
            return;
        }
        AppLogger.info("Chips needed: " + popup.chipsNeeded);
        AppState.showMarket();
    }
}
