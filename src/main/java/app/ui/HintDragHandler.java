package app.ui;

import app.net.EmailQuery;
import app.net.UsernameQuery;
import app.text.Codec;
import app.jalnerex.Settings;

public final class HintDragHandler extends f2.i {
    public final RegisterScreen owner;

    public HintDragHandler(RegisterScreen screen) {
        this.owner = screen;
    }

    @Override
    public final boolean a(c2.c_2 event) {
        if (event instanceof f2.i.a_2) {
            f2.i.a_2 touchEvent = (f2.i.a_2) event;
            c2.b_2 source = touchEvent.b;
            if (touchEvent.g) {
                e2.p_2 usernameField = owner.form.usernameField.inner;
                e2.p_2 emailField = owner.form.emailField.inner;
                e2.p_2 passwordField = owner.form.passwordField.inner;
                e2.p_2 confirmField = owner.form.confirmField.inner;
                c2.b_2 focusBefore = owner.stage;
                if (source == usernameField || source == emailField || source == passwordField || source == confirmField) {
                    owner.stage = source;
                } else {
                    owner.stage = null;
                }
                if (owner.stage != null && owner.stage != focusBefore) {
                    if (focusBefore == usernameField) {
                        if (!owner.validateUsername()) {
                            owner.stage = null;
                        } else {
                            String username = owner.getUsername();
                            // Names in takenUsernames are reported at once. Names in
                            // validUsernames are already confirmed, so no request is sent. Only a
                            // name in neither set starts a UsernameQuery.
                            if (!username.isEmpty()) {
                                if (owner.takenUsernames.contains(username)) {
                                    owner.onUsernameTaken(username);
                                } else if (!owner.validUsernames.contains(username)) {
                                    UsernameQuery request = new UsernameQuery();
                                    request.username = username;
                                    new UsernameRequest(owner, Settings.avatarUrl, username).send(request);
                                }
                            }
                        }
                    } else if (focusBefore == emailField) {
                        // The title highlight follows the email format check on every focus change
                        // away from this field.
                        boolean emailValid;
                        if (!Codec.isValidEmail(owner.getEmail())) {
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
                            // Email addresses use the same two caches as usernames, so each
                            // address is queried at most until its result is stored.
                            if (!email.isEmpty()) {
                                if (owner.takenEmails.contains(email)) {
                                    owner.onEmailTaken(email);
                                } else if (!owner.validEmails.contains(email)) {
                                    EmailQuery request = new EmailQuery();
                                    request.email = email;
                                    new EmailRequest(owner, Settings.avatarUrl, email).send(request);
                                }
                            }
                        }
                    } else if (focusBefore == passwordField) {
                        if (!owner.validatePassword()) {
                            owner.stage = null;
                        }
                    } else if (focusBefore == confirmField && !owner.passwordsMatch()) {
                        owner.stage = null;
                    }
                }
            }
        }
        super.a(event);
        return false;
    }
}
