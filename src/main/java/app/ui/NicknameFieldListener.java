/*
 * Re-evaluates the nickname screen's confirm button after each key typed in the new-nickname
 * field.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

@SuppressWarnings("unused")
public final class NicknameFieldListener implements TextField.TextFieldListener
{
	public final NicknameScreen screen;

	public NicknameFieldListener(NicknameScreen screen2)
	{
		super();
		this.screen = screen2;
	}

	@Override
	public final void keyTyped(TextField textField, char c)
	{
		this.screen.updateConfirmState();
	}
}
