/*
 * Yes/no popup that by default shows the localized not-enough-chips message; confirming it closes
 * the popup and queues a Timer whose listener opens the market.
 */
package app.ui;

import app.model.Timer;
import app.jalnerex.AppState;

public class NotEnoughChipsDialog extends ConfirmPopup2 {
   public NotEnoughChipsDialog() {
      this(AppState.localize("NOT_ENOUGH_CHIPS"));
   }

   public NotEnoughChipsDialog(String message) {
      super(message);
      String yesLabel = AppState.localize("YES");
      this.setOkLabel(yesLabel);
      String noLabel = AppState.localize("NO");
      this.setCancelLabel(noLabel);
   }

   @Override
   public void onOfferChanged() {
      // The popup closes first, and the market opens later from the timer's onFinish rather than
      // directly here.
      this.close();
      NotEnoughChipsDialogAction action = new NotEnoughChipsDialogAction();
      Timer timer = new Timer(action, 0.4F, 0.0F);
      AppState.actionQueue.add(timer);
   }
}
