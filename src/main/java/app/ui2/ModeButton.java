/*
 * Confirmation popup that closes itself when onOfferChanged fires, then asks the owning
 * LoginScreen to navigate to its stored index.
 */
package app.ui2;

import app.ui.ConfirmPopup2;

public final class ModeButton extends ConfirmPopup2 {
    public final LoginScreen owner;
    public final int index;

    public ModeButton(LoginScreen screen, String message, int modeIndex) {
        super(message, 1);
        owner = screen;
        index = modeIndex;
    }

    @Override
    public final void onOfferChanged() {
        close();
        owner.navigate(index);
    }
}
