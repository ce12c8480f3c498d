package app.ui;

import handlers.ClickHandler;
import inputstate.ClickGuard;
import scene.TouchEvent;

/**
 * OK click for a ConfirmPopup2, gated on the content's bodyView. It forwards to onOk, which
 * subclasses may override.
 */
public final class OkClickListener extends ClickHandler {
   public final ConfirmPopup2.ConfirmContent form;

   public OkClickListener(ConfirmPopup2.ConfirmContent form) {
      super();
      this.form = form;
   }

   @Override
   public final void clicked(TouchEvent event, float x, float y) {
      ConfirmPopup2.ConfirmContent form = this.form;
      if (ClickGuard.accepts(form.bodyView)) {
         form.outer().onOk();
      }

   }
}
