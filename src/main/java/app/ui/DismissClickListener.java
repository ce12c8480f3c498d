/*
 * Click handler for a DailyBonusLayout; it reaches the popup through the layout's popup field and
 * the guard through its claimButton, so both must be set before a click arrives.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class DismissClickListener extends ClickListener {
   public final DailyBonusPopup.DailyBonusLayout owner;

   public DismissClickListener(DailyBonusPopup.DailyBonusLayout layout) {
      super();
      this.owner = layout;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      // Closes the popup only if ClickGuard.accepts returns true for the claim button.
      if(ClickGuard.accepts(this.owner.claimButton)) {
         this.owner.popup.close();
      }

   }
}
