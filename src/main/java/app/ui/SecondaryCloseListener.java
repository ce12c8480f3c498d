package app.ui;

import app.jalnerex.GuestLoginScene;
import handlers.ClickHandler;
import inputstate.ClickGuard;
import scene.TouchEvent;

/**
 * Closes the guest login scene on a guarded cancel click. The cast holds because only a
 * GuestLoginScene is accepted.
 */
public final class SecondaryCloseListener extends ClickHandler {
   public final InviteScreen screen;

   public SecondaryCloseListener(GuestLoginScene scene) {
      super();
      this.screen = scene;
   }

   @Override
   public final void clicked(TouchEvent event, float x, float y) {
      InviteScreen screen = this.screen;
      if (ClickGuard.accepts(screen.cancelButton)) {
         ((GuestLoginScene)screen).close();
      }

   }
}
