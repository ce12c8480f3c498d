/*
 * Runs on every character typed into the field it is attached to and ignores both the field and
 * the character, so LoginScreen re-checks after each edit.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Callback that asks LoginScreen to refresh its button state.
 */
public final class PasswordValidationRetryListener implements TextField.TextFieldListener {
   public final LoginScreen owner;

   public PasswordValidationRetryListener(LoginScreen screen) {
      super();
      this.owner = screen;
   }

   @Override
   public final void keyTyped(TextField textField, char c) {
      this.owner.updateButtonState();
   }
}
