package app.ui;

public final class SlotDragHandler extends f2.i {
    public final LoginScreen owner;

    public SlotDragHandler(LoginScreen screen) {
        this.owner = screen;
    }

    /**
     * On events with g set, owner.stage follows the field that was hit; hitting anything else
     * clears it.
     */
    @Override
    public final boolean a(c2.c_2 event) {
        if (event instanceof f2.i.a_2) {
            f2.i.a_2 touchEvent = (f2.i.a_2) event;
            c2.b_2 source = touchEvent.b;
            if (touchEvent.g) {
                e2.p_2 usernameField = owner.form.userField.inner;
                e2.p_2 passwordField = owner.form.passField.inner;
                c2.b_2 focusBefore = owner.stage;
                if (source == usernameField || source == passwordField) {
                    owner.stage = source;
                } else {
                    owner.stage = null;
                }
                // Moving to a different field validates the field just left. A failed check clears
                // stage.
                if (owner.stage != null && owner.stage != focusBefore) {
                    if (focusBefore == usernameField) {
                        if (!owner.validateUsername()) {
                            owner.stage = null;
                        }
                    } else if (focusBefore == passwordField && !owner.validatePassword()) {
                        owner.stage = null;
                    }
                }
            }
        }
        super.a(event);
        // Always returns false, whatever super.a returns.
        return false;
    }
}
