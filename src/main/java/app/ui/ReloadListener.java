package app.ui;

import handlers.ClickHandler;
import inputstate.ClickGuard;
import scene.TouchEvent;

/**
 * Calls onBuy when the guard accepts a click on the dialog's buy button.
 */
public final class ReloadListener extends ClickHandler {
   public final ChipsOfferDialog screen;

   public ReloadListener(ChipsOfferDialog screen) {
      super();
      this.screen = screen;
   }

   @Override
   public final void clicked(TouchEvent event, float x, float y) {
      ChipsOfferDialog screen = this.screen;
      if (ClickGuard.accepts(screen.buyButton)) {
         screen.onBuy();
      }

   }
}
