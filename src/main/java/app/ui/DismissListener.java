package app.ui;

import handlers.ClickHandler;
import inputstate.ClickGuard;
import scene.TouchEvent;

/**
 * Closes the chips offer dialog when the guard accepts a click on its close button.
 */
public final class DismissListener extends ClickHandler {
   public final ChipsOfferDialog screen;

   public DismissListener(ChipsOfferDialog screen) {
      super();
      this.screen = screen;
   }

   @Override
   public final void clicked(TouchEvent event, float x, float y) {
      ChipsOfferDialog screen = this.screen;
      if (ClickGuard.accepts(screen.closeButton)) {
         screen.close();
      }

   }
}
