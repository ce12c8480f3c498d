package app.ui;

import handlers.ClickHandler;
import inputstate.ClickGuard;
import scene.TouchEvent;

/**
 * Closes the rank-up dialog on any click the guard accepts now, whichever button it hits.
 */
public final class TouchCloseListener extends ClickHandler {
   public final RankUpDialog screen;

   public TouchCloseListener(RankUpDialog screen) {
      super();
      this.screen = screen;
   }

   @Override
   public final void clicked(TouchEvent event, float x, float y) {
      if (ClickGuard.acceptsNow()) {
         this.screen.close();
      }

   }
}
