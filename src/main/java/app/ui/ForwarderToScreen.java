/*
 * Re-evaluates the change password dialog's submit state after every key typed into a text field
 * this listener is attached to.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class ForwarderToScreen implements TextField.TextFieldListener {
	public final ChangePasswordDialog screen;

	public ForwarderToScreen(ChangePasswordDialog screen) {
		this.screen = screen;
	}

	@Override
	public final void keyTyped(TextField textField, char c) {
		this.screen.refreshSubmitState();
	}
}
