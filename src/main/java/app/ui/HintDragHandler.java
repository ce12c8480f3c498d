/*
 * Focus listener for the registration form that checks a field when focus moves from it to another
 * form field. owner.stage remembers the last focused form field. On each focus gain it is set to
 * the new target if that is one of the four text fields, and to null otherwise. A failed check
 * also resets it to null, so the following focus change runs no check. Username and email checks
 * consult the screen's taken and valid sets, and send a server request only for values found in
 * neither.
 */
package app.ui;

import requests.ValidateEmailRequest;
import requests.ValidateUsernameRequest;
import inputstate.ClickGuard;
import app.jalnerex.Settings;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

public final class HintDragHandler extends FocusListener {
    public final RegisterScreen owner;

    public HintDragHandler(RegisterScreen screen) {
        this.owner = screen;
    }

    @Override
    public final boolean handle(Event event) {
        if (event instanceof FocusListener.FocusEvent) {
            FocusListener.FocusEvent touchEvent = (FocusListener.FocusEvent) event;
            Actor source = touchEvent.getTarget();
            // Only focus-gain events drive checks; loss events go straight to the base handler.
            if (touchEvent.isFocused()) {
                TextField usernameField = owner.form.usernameField.scrollList;
                TextField emailField = owner.form.emailField.scrollList;
                TextField passwordField = owner.form.passwordField.scrollList;
                TextField confirmField = owner.form.confirmField.scrollList;
                Actor focusBefore = owner.stage;
                if (source == usernameField || source == emailField || source == passwordField || source == confirmField) {
                    owner.stage = source;
                } else {
                    owner.stage = null;
                }
                // Checks run only when focus lands on a form field different from the previous
                // one. Refocusing the same field or focusing something outside the form checks
                // nothing.
                if (owner.stage != null && owner.stage != focusBefore) {
                    if (focusBefore == usernameField) {
                        if (!owner.validateUsername()) {
                            owner.stage = null;
                        } else {
                            String username = owner.getUsername();
                            // Names in takenUsernames are reported at once. Names in
                            // validUsernames are already confirmed, so no request is sent. Only a
                            // name in neither set starts a ValidateUsernameRequest.
                            if (!username.isEmpty()) {
                                if (owner.takenUsernames.contains(username)) {
                                    owner.onDuplicateUsername(username);
                                } else if (!owner.validUsernames.contains(username)) {
                                    ValidateUsernameRequest request = new ValidateUsernameRequest();
                                    request.username = username;
                                    // The callback is given the screen, Settings.avatarUrl and the
                                    // name, and dispatches the request.
                                    new BuddyAddCallback(owner, Settings.avatarUrl, username).dispatch(request);
                                }
                            }
                        }
                    } else if (focusBefore == emailField) {
                        boolean emailValid;
                        // The title highlight reflects the local email format check and is set
                        // before any server lookup.
                        if (!ClickGuard.isValidEmail(owner.getEmail())) {
                            owner.form.emailField.setTitleHighlight(false);
                            emailValid = false;
                        } else {
                            owner.form.emailField.setTitleHighlight(true);
                            emailValid = true;
                        }

                        if (!emailValid) {
                            owner.stage = null;
                        } else {
                            String email = owner.getEmail();
                            // Same three-way lookup as for usernames, using takenEmails,
                            // validEmails and a ValidateEmailRequest.
                            if (!email.isEmpty()) {
                                if (owner.takenEmails.contains(email)) {
                                    owner.onDuplicateEmail(email);
                                } else if (!owner.validEmails.contains(email)) {
                                    ValidateEmailRequest request = new ValidateEmailRequest();
                                    request.emailAddress = email;
                                    new ContactAddCallback(owner, Settings.avatarUrl, email).dispatch(request);
                                }
                            }
                        }
                    } else if (focusBefore == passwordField) {
                        if (!owner.validatePassword()) {
                            owner.stage = null;
                        }
                    } else if (focusBefore == confirmField && !owner.validatePasswordsMatch()) {
                        owner.stage = null;
                    }
                }
            }
        }
        // Every event reaches the base handler, and returning false leaves it marked unhandled.
        super.handle(event);
        return false;
    }
}
