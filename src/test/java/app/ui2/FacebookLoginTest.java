package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.jalnerex.GuestLoginScene;
import app.jalnerex.Settings;
import app.ui.AccountFormsTest;
import device.Phone;
import device.StartApp;
import game.service.LoginProvider;
import server.Accounts;
import server.ServerStandIn;

/**
 * Facebook login: the new guest signs in with Facebook from the login suggestion (or upgrades to Facebook from the
 * profile page); the game's server logs the phone's Facebook account in, and the game keeps that login, with Facebook
 * as the provider, for its next start.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Test
    public void signingInWithFacebookKeepsTheFacebookLogin() throws InterruptedException {
        Phone phone = StartApp.start();
        StartApp.taps(phone, "Welcome message...", "Accept", "No");
        // The login suggestion that the new guest gets: its upper button signs in with Facebook.
        StartApp.waitFor(phone, () -> phone.find(GuestLoginScene.class) != null, "no login suggestion");
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(phone.find(GuestLoginScene.class).confirmButton));
        Accounts accounts = ServerStandIn.start().accounts;
        StartApp.waitFor(phone, () -> accounts.byToken(AppState.currentUser.description) != null
            && accounts.byToken(AppState.currentUser.description).facebookToken != null, "not signed in");

        // The game's server logged the phone's Facebook account in, and the game keeps that login.
        Accounts.Account account = accounts.byToken(AppState.currentUser.description);
        assertTrue(account.facebookToken, account.facebookToken.matches("fbstandin-\\d+"));
        assertEquals(LoginProvider.Facebook, Settings.authProvider);
        assertEquals(account.token, Settings.getPreferences().getString("auth_token", ""));
    }

    @Test
    public void aGuestUpgradesToFacebook() throws InterruptedException {
        Phone phone = StartApp.start();
        LoginScreen profile = AccountFormsTest.profile(phone);
        Accounts.Account guest = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        assertTrue(guest.guest);
        assertTrue(phone.tap(profile.clickGuard));
        StartApp.waitFor(phone, () -> phone.texts().contains("Account upgrade successful"), "no upgrade told");
        assertTrue(guest.facebookToken, !guest.guest && guest.facebookToken.matches("fbstandin-\\d+"));
    }
}
