/*
 * Selector that asks its BetPopup to recompute winnings whenever the selection changes.
 */
package app.online;

public final class ConfirmButton extends BetScreen {
  public final BetPopup screen;

  public ConfirmButton(BetPopup screen) {
    this.screen = screen;
  }

  @Override
  public final void onSelectionChanged() {
    screen.updateWinnings();
  }
}
