/*
 * Validates the change-password fields as focus moves. When one of the three password text fields
 * gains focus after another one, the field that was left is checked. The dialog's overlay2 records
 * the focused password field, or null.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

public final class FocusValidationHandler extends FocusListener {
	public final ChangePasswordDialog screen;

	public FocusValidationHandler(ChangePasswordDialog screen) {
		super();
		this.screen = screen;
	}

	// Validates the field that just lost focus when focus moves to another field
	@Override
	public final boolean handle(Event event) {
		boolean isFocusEvent = event instanceof FocusListener.FocusEvent;
		if (isFocusEvent) {
			FocusListener.FocusEvent focusEvent = (FocusListener.FocusEvent) event;
			ChangePasswordDialog owner = this.screen;
			Actor target = focusEvent.getTarget();
			boolean focused = focusEvent.isFocused();
			// Only focus-gained events do anything here; focus-lost events just pass on to the
			// base handling.
			if (focused) {
				ChangePasswordDialog.ChangePasswordLayout layout = owner.layout;
				TextField oldField = layout.oldPasswordField.scrollList;
				TextField newField = layout.newPasswordField.scrollList;
				TextField confirmField = layout.confirmPasswordField.scrollList;
				// overlay2 holds the last recorded password field and serves as the previous field
				// here.
				Actor previous = owner.overlay2;
				boolean isPasswordField;
				if (target != oldField && target != newField && target != confirmField) {
					isPasswordField = false;
				} else {
					isPasswordField = true;
				}

				// Focus on any other actor clears the record. Moving back to a field afterwards
				// then validates nothing, because previous is null.
				if (isPasswordField) {
					owner.overlay2 = target;
				} else {
					owner.overlay2 = null;
				}

				Actor current = owner.overlay2;
				boolean focusChanged = current != null && current != previous;

				if (focusChanged) {
					boolean valid;
					if (previous == oldField) {
						valid = owner.checkOldPasswordLength();
						// A failed check clears overlay2, so the next move into a field validates
						// nothing until a field is recorded again.
						if (!valid) {
							owner.overlay2 = null;
						}
					} else if (previous == newField) {
						valid = owner.checkNewPasswordLength();
						if (!valid) {
							owner.overlay2 = null;
						}
					} else if (previous == confirmField) {
						valid = owner.checkPasswordsMatch();
						if (!valid) {
							owner.overlay2 = null;
						}
					}
				}
			}
		}

		super.handle(event);
		// After the base handling runs, this returns false, so this listener never marks the event
		// as handled.
		return false;
	}
}
