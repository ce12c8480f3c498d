package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.ui.AccountFormsTest;
import app.ui.MessageDialog;
import app.ui.RegisterScreen;
import app.ui2.LoginScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * Buddies between accounts: a registered player finds another through the game server's search and asks to be
 * buddies; the other accepts; requests from two more players are accepted and declined in the request popup; the
 * profile page's Buddies tab lists the buddies, shows one's profile and removes him.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /** The player search from the home screen, with this text typed; the matches are listed. */
    static FriendSearchScreen search(Phone phone, String text) throws InterruptedException {
        Finger.tap(AppState.mainScreen.homeView.profileButton);
        phone.run(2, Collections.emptyList());
        FriendSearchScreen search = AppState.mainScreen.leaderboardView;
        AccountFormsTest.type(phone, search.searchField, text);
        phone.run(2.5, Collections.emptyList());
        return search;
    }

    static void dismiss(Phone phone, String message) throws InterruptedException {
        assertTrue("no " + message + ": " + phone.texts(), phone.texts().contains(message));
        assertTrue(phone.tap(phone.find(MessageDialog.class).iconImage));
        phone.run(1, Collections.emptyList());
    }

    @Test
    public void buddiesAreAskedAcceptedAndDeclined() throws InterruptedException {
        ServerStandIn server = ServerStandIn.start();
        // Players who registered on other phones.
        Accounts.Account bob = server.accounts.newAccount("bob", "bobsecret", "Bob", "bob@example.com");
        Accounts.Account carol = server.accounts.newAccount("carol", "carolsecret", "Carol", "carol@example.com");
        Accounts.Account dave = server.accounts.newAccount("dave", "davesecret", "Dave", "dave@example.com");

        // Guests have no buddies: the new player registers first.
        Phone phone = StartApp.start();
        LoginScreen profile = AccountFormsTest.profile(phone);
        assertTrue(phone.tap(profile.upgradeLeftIcon));
        phone.run(1.5, Collections.emptyList());
        RegisterScreen register = phone.find(RegisterScreen.class);
        AccountFormsTest.type(phone, register.form.usernameField.scrollList, "alice");
        AccountFormsTest.type(phone, register.form.emailField.scrollList, "alice@example.com");
        AccountFormsTest.type(phone, register.form.passwordField.scrollList, "secret123");
        AccountFormsTest.type(phone, register.form.confirmField.scrollList, "secret123");
        AccountFormsTest.answered(phone, "Register", "Account upgrade successful");
        Accounts.Account alice = server.accounts.byName("alice", null);
        phone.run(2, Collections.emptyList());
        com.badlogic.gdx.Gdx.input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.BACK);
        com.badlogic.gdx.Gdx.input.getInputProcessor().keyUp(com.badlogic.gdx.Input.Keys.BACK);
        phone.run(1.5, Collections.emptyList());

        search(phone, "bob");
        assertTrue(phone.run(2, Arrays.asList("Bob", "Add buddy")).isEmpty());
        phone.run(2, Collections.emptyList());
        dismiss(phone, "Buddy invitation sent");
        assertEquals(Arrays.asList(alice.id), bob.buddyRequests);

        // Bob accepts on his phone; this one is told.
        assertTrue(server.platform.updateFriends(bob, alice.id, 1));
        phone.run(3, Collections.emptyList());
        dismiss(phone, "Buddy invitation accepted: Bob");

        // Carol and Dave ask; the request popup accepts one and declines the other.
        server.platform.updateFriends(carol, alice.id, 0);
        StartApp.waitFor(phone, () -> phone.texts().contains("Buddy invitation received: Carol"), "no request");
        StartApp.taps(phone, "Accept");
        phone.run(2, Collections.emptyList());
        server.platform.updateFriends(dave, alice.id, 0);
        StartApp.waitFor(phone, () -> phone.texts().contains("Buddy invitation received: Dave"), "no request");
        StartApp.taps(phone, "Decline");
        StartApp.waitFor(phone, () -> alice.buddyRequests.isEmpty() && StartApp.inputTaken(), "request not answered");
        assertEquals(Arrays.asList(bob.id, carol.id), alice.buddies);
        assertTrue(alice.buddyRequests.isEmpty() && dave.buddies.isEmpty());

        // The profile page's Buddies tab lists them; Bob's profile is shown from his row, and he is removed.
        assertTrue(phone.tap(AppState.mainScreen.header.leftArrow));
        phone.run(1.5, Collections.emptyList());
        assertTrue(phone.tap(AppState.mainScreen.toolbar.buddiesToggle));
        phone.run(1, Collections.emptyList());
        StartApp.waitFor(phone, () -> phone.texts().containsAll(Arrays.asList("Bob", "Carol")), "no buddies");
        assertTrue(phone.tap(AppState.mainScreen.toolbar.friendsScreen.friendList.buddies.get(0).nameField));
        StartApp.waitFor(phone, () -> phone.texts().containsAll(Arrays.asList("Bob", "Remove buddy")), "no profile");
        StartApp.taps(phone, "Remove buddy", "OK");
        StartApp.waitFor(phone, () -> alice.buddies.equals(Arrays.asList(carol.id)), "Bob not removed");
        assertTrue(bob.buddies.isEmpty());
        StartApp.waitFor(phone, () -> !phone.texts().contains("Bob") && phone.texts().contains("Carol"), "Bob still listed");
    }
}
