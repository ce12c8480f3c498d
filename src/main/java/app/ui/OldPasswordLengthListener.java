/*
 * Each character typed into the attached field makes RegisterScreen recompute its submit state;
 * the field and the character are ignored.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class OldPasswordLengthListener implements TextField.TextFieldListener {
   public final RegisterScreen owner;

   public OldPasswordLengthListener(RegisterScreen screen) {
      super();
      this.owner = screen;
   }

   @Override
   public final void keyTyped(TextField textField, char c) {
      this.owner.updateSubmitState();
   }
}
