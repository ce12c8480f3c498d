/*
 * Copies a region picked in a variant selector into the oddsFormat of both of its BetPopup's
 * selectors and refreshes each one; if either selector is null, nothing is changed.
 */
package app.online;

import app.rules.Region;
import app.ui2.VariantSelector;

public final class ItemChangeListener implements VariantSelector.VariantListener {
  public final BetPopup view;

  public ItemChangeListener(BetPopup view) {
    this.view = view;
  }

  @Override
  public final void onVariantSelected(Region selectedItem) {
    BetPopup v = view;

    BetScreen textButton = v.leftSelector;
    if (textButton == null) {
      return;
    }
    BetScreen event = v.rightSelector;
    if (event == null) {
      return;
    }

    textButton.oddsFormat = selectedItem;
    textButton.refresh();

    event.oddsFormat = selectedItem;
    event.refresh();
  }

}
