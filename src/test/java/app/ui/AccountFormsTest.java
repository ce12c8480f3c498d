package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import app.jalnerex.AppState;
import app.ui2.LoginScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * The account forms of the profile panel against the server stand-in: a guest registers and changes its password and
 * nickname; on a fresh start (a new phone, the stand-in kept) the user logs in with that account, after a taken user
 * name and a forgotten password, and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountFormsTest {

    /** A finger on the field, then the keyboard types the text into it. */
    public static void type(Phone phone, TextField field, String text) throws InterruptedException {
        assertTrue(phone.tap(field));
        for (char c : text.toCharArray()) {
            Gdx.input.getInputProcessor().keyTyped(c);
        }
        phone.run(0.5, Arrays.asList());
        assertEquals(text, field.getText());
    }

    /** A new user's first start as a guest, then the profile panel from the header. */
    public static LoginScreen profile(Phone phone) throws InterruptedException {
        StartApp.taps(phone, "Welcome message...", "Accept", "No");
        StartApp.continueAsGuest(phone);
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(AppState.mainScreen.header.leftArrow));
        phone.run(1.5, Arrays.asList());
        return AppState.mainScreen.toolbar.loginScreen;
    }

    /** Taps the button, waits for the answer, and dismisses it with OK once it says this; returns once it has gone and input is taken. */
    public static void answered(Phone phone, String button, String answer) throws InterruptedException {
        StartApp.taps(phone, button);
        StartApp.waitFor(phone, () -> phone.texts().contains(answer), "no " + answer);
        StartApp.taps(phone, "OK");
        for (int i = 0; i < 100 && (phone.texts().contains(answer) || !StartApp.inputTaken()); i++) {
            phone.run(0.2, Arrays.asList());
        }
    }

    static Accounts.Account account(String username) {
        return ServerStandIn.start().accounts.byName(username, null);
    }

    @Test
    public void a_theGuestRegistersAndChangesPasswordAndNickname() throws InterruptedException {
        Phone phone = StartApp.start();
        LoginScreen profile = profile(phone);
        assertFalse(profile.changePasswordButton.isVisible());
        assertTrue(phone.tap(profile.upgradeLeftIcon));
        phone.run(1.5, Arrays.asList());
        RegisterScreen register = phone.find(RegisterScreen.class);
        type(phone, register.form.usernameField.scrollList, "alice");
        type(phone, register.form.emailField.scrollList, "alice@example.com");
        type(phone, register.form.passwordField.scrollList, "secret123");
        type(phone, register.form.confirmField.scrollList, "secret123");
        answered(phone, "Register", "Account upgrade successful");
        StartApp.waitFor(phone, () -> phone.texts().contains("alice"), "not alice");
        Accounts.Account alice = account("alice");
        assertFalse(alice.guest);
        assertEquals(1, ServerStandIn.start().accounts.all().size());
        assertTrue(profile.changePasswordButton.isVisible());

        assertTrue(phone.tap(profile.changePasswordButton));
        phone.run(1.5, Arrays.asList());
        ChangePasswordDialog password = phone.find(ChangePasswordDialog.class);
        type(phone, password.layout.oldPasswordField.scrollList, "secret123");
        type(phone, password.layout.newPasswordField.scrollList, "better456");
        type(phone, password.layout.confirmPasswordField.scrollList, "better456");
        answered(phone, "Confirm", "Password successfully changed");
        assertEquals("better456", alice.password);

        assertTrue(phone.tap(profile.changeEmailButton));
        phone.run(1.5, Arrays.asList());
        NicknameScreen nickname = phone.find(NicknameScreen.class);
        type(phone, nickname.content.newNicknameField.scrollList, "Alice W");
        answered(phone, "Confirm", "Nickname successfully changed");
        assertEquals("Alice W", alice.nickname);
        StartApp.waitFor(phone, () -> phone.texts().contains("Alice W"), "nickname not shown");
    }

    @Test
    public void b_onAFreshStartTheAccountLogsInAndIsDeleted() throws InterruptedException {
        Phone phone = StartApp.start();
        LoginScreen profile = profile(phone);
        assertTrue(phone.tap(profile.upgradeLeftIcon));
        phone.run(1.5, Arrays.asList());
        RegisterScreen register = phone.find(RegisterScreen.class);
        type(phone, register.form.usernameField.scrollList, "alice");
        type(phone, register.form.emailField.scrollList, "a@example.com");
        // The form checks the name as the finger leaves its field: this one is taken.
        StartApp.waitFor(phone, () -> phone.texts().contains("Duplicate username"), "taken name not told");
        assertTrue(phone.tap(phone.find(MessageDialog.class).iconImage));
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(register.iconImage));
        StartApp.waitFor(phone, () -> phone.find(RegisterScreen.class) == null, "register form still shown");

        // The login form's link to a forgotten password: the stand-in mails the account's address.
        assertTrue(phone.tap(profile.loginButton));
        phone.run(1.5, Arrays.asList());
        StartApp.taps(phone, "Forgot your password");
        StartApp.waitFor(phone, () -> phone.find(EmailDialog.class) != null && StartApp.inputTaken(), "no e-mail form");
        type(phone, phone.find(EmailDialog.class).panel.emailInput.scrollList, "alice@example.com");
        answered(phone, "Confirm", "Forgot password success");
        assertEquals(1, account("alice").mails.size());

        assertTrue(phone.tap(profile.loginButton));
        phone.run(1.5, Arrays.asList());
        app.ui.LoginScreen login = phone.find(app.ui.LoginScreen.class);
        type(phone, login.form.userField.scrollList, "alice");
        type(phone, login.form.passField.scrollList, "better456");
        answered(phone, "Login", "Successful login");
        StartApp.waitFor(phone, () -> phone.texts().contains("Alice W"), "not logged in as alice");
        assertEquals(account("alice").id, AppState.currentUser.startTime);
        assertTrue(profile.deleteAccountButton.isVisible());

        assertTrue(phone.tap(profile.deleteAccountButton));
        phone.run(1.5, Arrays.asList());
        answered(phone, "Yes", "Delete account success");
        assertNull(account("alice"));
        // Without an account the game goes on as a new guest.
        Accounts accounts = ServerStandIn.start().accounts;
        StartApp.waitFor(phone, () -> accounts.byToken(AppState.currentUser.description) != null
            && phone.texts().contains(accounts.byToken(AppState.currentUser.description).nickname), "not the new guest");
        assertTrue(accounts.byToken(AppState.currentUser.description).guest);
        assertTrue(profile.upgradeLeftIcon.isVisible());
    }
}
