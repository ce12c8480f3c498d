package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Callback that asks GameScreen2 to refresh its button state.
 */
public final class PasswordValidationListener implements TextField.TextFieldListener {
   public final GameScreen2 owner;

   public PasswordValidationListener(GameScreen2 screen) {
      super();
      this.owner = screen;
   }

   @Override
   public final void a() {
      this.owner.updateButtonState();
   }
}
