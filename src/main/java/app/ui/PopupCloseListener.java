/*
 * Click handler on an error popup's background frame. It closes the popup whenever
 * ClickGuard.acceptsNow allows it, without naming a button.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class PopupCloseListener extends ClickListener {
   public final ErrorPopup popup;

   public PopupCloseListener(ErrorPopup popup) {
      super();
      this.popup = popup;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      if (ClickGuard.acceptsNow()) {
         this.popup.close();
      }

   }
}
