/*
 * Recomputes the popup's winnings through updateWinnings whenever this selector's selection
 * changes.
 */
package app.online;

public final class ResetButton extends BetScreen {
    public final BetPopup screen;

    public ResetButton(BetPopup screen) {
        this.screen = screen;
    }

    @Override
    public final void onSelectionChanged() {
        this.screen.updateWinnings();
    }
}
