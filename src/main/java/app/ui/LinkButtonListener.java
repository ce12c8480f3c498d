package app.ui;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * OK click for a ConfirmPopup2, gated on the content's linkButton. It forwards to onOk, which
 * subclasses may override.
 */
public final class LinkButtonListener extends ClickListener {
   public final ConfirmPopup2.Content form;

   public LinkButtonListener(ConfirmPopup2.Content form) {
      super();
      this.form = form;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      ConfirmPopup2.Content form = this.form;
      if (ClickGuard.accepts(form.linkButton)) {
         form.outer().onOk();
      }

   }
}
