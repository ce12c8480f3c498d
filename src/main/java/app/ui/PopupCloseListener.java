package app.ui;

import handlers.ClickHandler;
import inputstate.ClickGuard;
import scene.TouchEvent;

/**
 * Closes the error popup on a click on its frame, if the guard accepts input now.
 */
public final class PopupCloseListener extends ClickHandler {
   public final ErrorPopup popup;

   public PopupCloseListener(ErrorPopup popup) {
      super();
      this.popup = popup;
   }

   @Override
   public final void clicked(TouchEvent event, float x, float y) {
      if (ClickGuard.acceptsNow()) {
         this.popup.close();
      }

   }
}
