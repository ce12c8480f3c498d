/*
 * Focus listener for the login form. It remembers the last focused username or password field in
 * owner.stage, and when focus moves from one of them to the other it runs the left field's
 * validation. A failed check, or focus landing outside the two fields, clears owner.stage, so the
 * next focus change checks nothing. Every event still reaches the base handler and is reported
 * unhandled.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

public final class SlotDragHandler extends FocusListener {
    public final LoginScreen owner;

    public SlotDragHandler(LoginScreen screen) {
        this.owner = screen;
    }

    @Override
    public final boolean handle(Event event) {
        if (event instanceof FocusListener.FocusEvent) {
            FocusListener.FocusEvent touchEvent = (FocusListener.FocusEvent) event;
            Actor source = touchEvent.getTarget();
            if (touchEvent.isFocused()) {
                TextField usernameField = owner.form.userField.scrollList;
                TextField passwordField = owner.form.passField.scrollList;
                Actor focusBefore = owner.stage;
                if (source == usernameField || source == passwordField) {
                    owner.stage = source;
                } else {
                    owner.stage = null;
                }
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
        super.handle(event);
        return false;
    }
}
