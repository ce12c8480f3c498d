/*
 * Rating prompt popup. onOfferChanged opens the rate-us flow and closes. onPlayerChanged counts
 * one more rejection in Settings, saves it, then closes.
 */
package app.ui2;

import app.ui.ConfirmPopup2;
import app.jalnerex.AppState;
import app.jalnerex.Settings;

public final class ReviewDialog extends ConfirmPopup2 {
    public ReviewDialog(String message) {
        super(message, 1);
    }

    @Override
    public final void onOfferChanged() {
        AppState.openRateUs();
        close();
    }

    @Override
    public final void onPlayerChanged() {
        Settings.reviewRejections++;
        Settings.save();
        close();
    }
}
