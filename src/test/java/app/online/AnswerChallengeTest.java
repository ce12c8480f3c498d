package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.GameScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.Challenges;
import server.ServerStandIn;

/**
 * Answering a buddy's challenge: the buddy, on another phone (the stand-in's side), challenges the user, who sees the
 * challenge and rejects it (the server has the rejection); challenged again, the user accepts and the game of the two
 * starts on the table.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerChallengeTest {

    @Test
    public void theUserRejectsThenAcceptsABuddysChallenge() throws InterruptedException {
        ServerStandIn server = ServerStandIn.start();
        Accounts.Account carol = server.accounts.newAccount("carol3", "secret123", "Carol", "carol3@example.com");
        Accounts.Account dave = server.accounts.newAccount("dave3", "davesecret", "Dave", "dave3@example.com");
        // The friendship is recorded for each account in turn, so both sides see the other as a
        // buddy.
        server.platform.updateFriends(dave, carol.id, 0);
        server.platform.updateFriends(carol, dave.id, 1);
        Phone phone = OnlinePlay.startWithBuddy("carol3", "secret123", dave);

        Challenges.Challenge first = server.games.challenges.challenge(dave, carol, 111);
        StartApp.waitFor(phone, () -> phone.texts().contains("Dave"), "challenge shown");
        assertTrue(phone.texts().containsAll(Arrays.asList("wants to play", "Online low stakes", "100 *")));
        StartApp.taps(phone, "Reject");
        // accepted stays null until the phone's answer reaches the server, so waitFor polls until
        // it changes.
        StartApp.waitFor(phone, () -> first.accepted != null, "answer on the server");
        assertEquals(false, first.accepted);

        Challenges.Challenge second = server.games.challenges.challenge(dave, carol, 111);
        StartApp.taps(phone, "Accept");
        StartApp.waitFor(phone, () -> phone.find(GameScreen.class) != null, "game table shown");
        assertEquals(true, second.accepted);
        GameScreen view = phone.find(GameScreen.class);
        assertEquals(Arrays.asList("Carol", "Dave"), Arrays.asList(view.game.rounds.get(0).nickname, view.game.rounds.get(1).nickname));
        // Both accounts hold 4900 chips once the game starts.
        assertEquals("the entry fees are taken", Arrays.asList(4900L, 4900L), Arrays.asList(carol.chips, dave.chips));
    }
}
