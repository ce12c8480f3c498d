package app.ui;

public final class FocusValidationHandler extends f2.i {
	public final ChangePasswordScreen screen;

	public FocusValidationHandler(ChangePasswordScreen screen) {
		super();
		this.screen = screen;
	}

	// Validates the field that just lost focus when focus moves to another field
	@Override
	public final boolean a(c2.c_2 event) {
		boolean isFocusEvent = event instanceof f2.i.a_2;
		if (isFocusEvent) {
			f2.i.a_2 focusEvent = (f2.i.a_2) event;
			ChangePasswordScreen owner = this.screen;
			c2.b_2 target = focusEvent.b;
			boolean focused = focusEvent.g;
			if (focused) {
				ChangePasswordScreen.ChangePasswordLayout layout = owner.layout;
				e2.p_2 oldField = layout.oldPasswordField.scrollList;
				e2.p_2 newField = layout.newPasswordField.scrollList;
				e2.p_2 confirmField = layout.confirmPasswordField.scrollList;
				c2.b_2 previous = owner.overlay2;
				boolean isPasswordField;
				// overlay2 remembers the last focused password field. Focus on anything else
				// clears it.
				if (target != oldField && target != newField && target != confirmField) {
					isPasswordField = false;
				} else {
					isPasswordField = true;
				}

				if (isPasswordField) {
					owner.overlay2 = target;
				} else {
					owner.overlay2 = null;
				}

				c2.b_2 current = owner.overlay2;
				// Validation runs only when focus moves to a password field other than the
				// remembered one. A failed check clears overlay2.
				boolean focusChanged = current != null && current != previous;

				if (focusChanged) {
					boolean valid;
					if (previous == oldField) {
						valid = owner.checkOldPasswordLength();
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

		// Always forwards to the superclass and returns false, so the event is never consumed
		// here.
		super.a(event);
		return false;
	}
}
