/*
 * Click handler for a chips offer dialog's buy button. When ClickGuard accepts that click it calls
 * showOfferAndDismiss on the dialog; otherwise it does nothing.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class ReloadListener extends ClickListener {
   public final ChipsOfferDialog screen;

   public ReloadListener(ChipsOfferDialog screen) {
      super();
      this.screen = screen;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      ChipsOfferDialog screen = this.screen;
      if (ClickGuard.accepts(screen.buyButton)) {
         screen.showOfferAndDismiss();
      }

   }
}
