/*
 * Click handler that closes a chips offer dialog when ClickGuard accepts the click for the
 * dialog's close button. Rejected clicks do nothing.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class DismissListener extends ClickListener {
   public final ChipsOfferDialog screen;

   public DismissListener(ChipsOfferDialog screen) {
      super();
      this.screen = screen;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      ChipsOfferDialog screen = this.screen;
      if (ClickGuard.accepts(screen.closeButton)) {
         screen.close();
      }

   }
}
