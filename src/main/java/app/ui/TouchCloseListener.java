/*
 * Click handler that closes a rank-up dialog whenever ClickGuard.acceptsNow allows the click,
 * without checking which actor was clicked.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class TouchCloseListener extends ClickListener {
   public final RankUpDialog screen;

   public TouchCloseListener(RankUpDialog screen) {
      super();
      this.screen = screen;
   }

   @Override
   public final void clicked(InputEvent event, float x, float y) {
      if (ClickGuard.acceptsNow()) {
         this.screen.close();
      }

   }
}
