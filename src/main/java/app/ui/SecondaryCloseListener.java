/*
 * Click handler that closes a guest-login scene when ClickGuard accepts the click for the scene's
 * cancel button. The stored InviteScreen is cast back to GuestLoginScene to reach close.
 */
package app.ui;

import app.jalnerex.GuestLoginScene;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class SecondaryCloseListener extends ClickListener {
   public final InviteScreen screen;

   public SecondaryCloseListener(GuestLoginScene scene) {
      super();
      this.screen = scene;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      InviteScreen screen = this.screen;
      if (ClickGuard.accepts(screen.cancelButton)) {
         ((GuestLoginScene)screen).close();
      }

   }
}
