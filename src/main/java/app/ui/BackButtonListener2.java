/*
 * Click handler for a guest-login scene. When ClickGuard accepts the click for the scene's confirm
 * button, it queues a ClearTokenAction and then closes the scene.
 */
package app.ui;

import app.model.Timer;
import app.jalnerex.AppState;
import app.jalnerex.ClearTokenAction;
import app.jalnerex.GuestLoginScene;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class BackButtonListener2 extends ClickListener {
   public final InviteScreen screen;

   public BackButtonListener2(GuestLoginScene scene) {
      super();
      this.screen = scene;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      InviteScreen screen = this.screen;
      if (ClickGuard.accepts(screen.confirmButton)) {
         BaseDialog current = (GuestLoginScene)screen;
         // The action goes onto AppState.actionQueue inside a Timer built with 0.25 and 0 instead
         // of running here, so whatever drains that queue handles it later.
         AppState.actionQueue.add(new Timer(new ClearTokenAction(), 0.25F, 0.0F));
         current.close();
      }

   }
}
