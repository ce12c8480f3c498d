/*
 * Click handler for a buddy request dialog's remove button. An accepted click formats a
 * confirmation message with the requesting user's name and shows a RemoveUserPopup over the
 * dialog, passing the dialog in twice. Nothing is removed here.
 */
package app.ui;

import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class RemoveBuddyListener extends ClickListener {
   public final BuddyRequestDialog screen;

   public RemoveBuddyListener(BuddyRequestDialog screen) {
      super();
      this.screen = screen;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      BuddyRequestDialog screen = this.screen;
      if (ClickGuard.accepts(screen.removeButton)) {
         String message = AppState.formatString("REMOVE_BUDDY_CONFIRMATION", screen.request.userName);
         AppState.showPopup(new RemoveUserPopup(screen, message, screen), screen);
      }

   }
}
