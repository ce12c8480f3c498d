/*
 * Re-evaluates the password dialog's submit state after every key typed into a text field this
 * listener is attached to.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class CloseAction implements TextField.TextFieldListener
{
	public final ChangePasswordDialog owner;

	public CloseAction(ChangePasswordDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void keyTyped(TextField textField, char c)
	{
		owner.refreshSubmitState();
	}
}
