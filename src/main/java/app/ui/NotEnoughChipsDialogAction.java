/*
 * Timer callback that opens the market when its timer finishes.
 */
package app.ui;

import app.model.Timer;
import app.jalnerex.AppState;

public final class NotEnoughChipsDialogAction implements Timer.Listener {
   @Override
   public final void onFinish() {
      AppState.showMarket();
   }
}
