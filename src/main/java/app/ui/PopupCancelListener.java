package app.ui;

import handlers.ClickHandler;
import inputstate.ClickGuard;
import scene.TouchEvent;

/**
 * Close-icon handler. Closes the error popup when the guard accepts the popup's close button.
 */
public final class PopupCancelListener extends ClickHandler {
   public final ErrorPopup popup;

   public PopupCancelListener(ErrorPopup popup) {
      super();
      this.popup = popup;
   }

   @Override
   public final void clicked(TouchEvent event, float x, float y) {
      ErrorPopup popup = this.popup;
      if (ClickGuard.accepts(popup.okButton)) {
         popup.close();
      }

   }
}
