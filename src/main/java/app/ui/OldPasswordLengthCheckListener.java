/*
 * Keystroke callback for RegisterScreen: after every typed character, whatever the field or
 * character, it asks the screen to recompute its submit state.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class OldPasswordLengthCheckListener implements TextField.TextFieldListener {
   public final RegisterScreen owner;

   public OldPasswordLengthCheckListener(RegisterScreen screen) {
      super();
      this.owner = screen;
   }

   @Override
   public final void keyTyped(TextField textField, char c) {
      this.owner.updateSubmitState();
   }
}
