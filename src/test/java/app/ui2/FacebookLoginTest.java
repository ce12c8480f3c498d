package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.jalnerex.Settings;
import device.Phone;
import device.StartApp;
import game.service.LoginProvider;

/**
 * Facebook login: the user signs in with Facebook, and the game keeps the Facebook token as its login, with Facebook as
 * the provider, for its next login to the game's server.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Test
    public void signingInWithFacebookKeepsTheFacebookLogin() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(9, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        // What the Facebook button of the login suggestion does (it shows once the game's server has made the guest
        // account, as the profile page's Facebook button does).
        assertTrue(AppState.facebookSignIn(null));

        assertTrue(Settings.authToken, Settings.authToken.matches("fbstandin-\\d+"));
        assertEquals(LoginProvider.Facebook, Settings.authProvider);
        assertEquals(Settings.authToken, Settings.getPreferences().getString("auth_token", ""));
    }
}
