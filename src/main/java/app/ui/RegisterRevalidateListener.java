/*
 * Recomputes the register screen's submit-button state after each key typed into one of its four
 * form fields.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class RegisterRevalidateListener implements TextField.TextFieldListener {
	public final RegisterScreen screen;

	public RegisterRevalidateListener(RegisterScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void keyTyped(TextField textField, char c) {
		this.screen.updateSubmitState();
	}
}
