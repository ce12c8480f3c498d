/*
 * Click handler on an error popup's round close button. It closes the popup only when ClickGuard
 * accepts the click for that button.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class PopupCancelListener extends ClickListener {
   public final ErrorPopup popup;

   public PopupCancelListener(ErrorPopup popup) {
      super();
      this.popup = popup;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      ErrorPopup popup = this.popup;
      if (ClickGuard.accepts(popup.okButton)) {
         popup.close();
      }

   }
}
