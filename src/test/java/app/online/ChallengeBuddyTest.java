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
 * Challenging a buddy: the user picks a buddy and the low stakes in the "With buddy" popup of the online levels; the
 * buddy, on another phone (the stand-in's side), rejects, and the user sees the refusal; challenged again, the buddy
 * accepts and the game of the two starts on the user's table, each one's entry fee taken.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeBuddyTest {

    static void challenge(Phone phone, BuddyChallengePopup popup, Challenges challenges, Accounts.Account buddy) throws InterruptedException {
        int made = challenges.all.size();
        StartApp.waitFor(phone, () -> !popup.buddyList.getVisibleBuddies().isEmpty() && popup.lowStakesButton.isVisible(), "buddy shown");
        // A tap while the popup still moves or blocks input goes unheard, and is made again.
        for (int tries = 0; tries < 10 && challenges.all.size() == made; tries++) {
            assertTrue(phone.tap(popup.buddyList.getVisibleBuddies().get(0)));
            phone.run(0.5, Arrays.asList());
            assertTrue(phone.tap(popup.lowStakesButton));
            phone.run(1, Arrays.asList());
        }
        StartApp.waitFor(phone, () -> challenges.all.size() > made, "challenge sent");
        assertEquals(buddy, challenges.all.get(made).challenged);
        assertTrue(phone.texts().contains("Request sent waiting for " + buddy.nickname + " to respond"));
    }

    @Test
    public void aBuddyRejectsThenAcceptsTheUsersChallenge() throws InterruptedException {
        ServerStandIn server = ServerStandIn.start();
        Accounts.Account alice = server.accounts.newAccount("alice2", "secret123", "Alice", "alice2@example.com");
        Accounts.Account bob = server.accounts.newAccount("bob2", "bobsecret", "Bob", "bob2@example.com");
        server.platform.updateFriends(bob, alice.id, 0);
        server.platform.updateFriends(alice, bob.id, 1);
        Phone phone = OnlinePlay.startWithBuddy("alice2", "secret123", bob);

        CarouselScreen levels = OnlinePlay.openOnlineLevel(phone);
        StartApp.waitFor(phone, () -> levels.nextButton.isVisible(), "level popup open");
        assertTrue(phone.tap(levels.nextButton));
        StartApp.waitFor(phone, () -> phone.texts().contains("With buddy"), "buddy popup open");
        BuddyChallengePopup popup = phone.find(BuddyChallengePopup.class);

        challenge(phone, popup, server.games.challenges, bob);
        assertTrue(server.games.challenges.answer(bob, false));
        StartApp.waitFor(phone, () -> phone.texts().contains("Bob is not in mood for playing"), "refusal shown");

        challenge(phone, popup, server.games.challenges, bob);
        assertTrue(server.games.challenges.answer(bob, true));
        StartApp.waitFor(phone, () -> phone.find(GameScreen.class) != null, "game table shown");
        GameScreen view = phone.find(GameScreen.class);
        assertEquals(Arrays.asList("Alice", "Bob"), Arrays.asList(view.game.rounds.get(0).nickname, view.game.rounds.get(1).nickname));
        assertEquals("the entry fees are taken", Arrays.asList(4900L, 4900L), Arrays.asList(alice.chips, bob.chips));
    }
}
