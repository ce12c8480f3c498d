package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.match.MatchHost;
import app.ui2.GameScreen;
import device.NearbyPeer;
import device.Phone;
import device.StartApp;
import game.jalnerex.JalnerexGame;

/**
 * The other paths of an invitation: the other phone declines this phone's invitation; then it invites this phone, whose
 * challenge dialog denies the first invitation and accepts the second, and the game that the other phone then hosts
 * starts on this phone's table as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyInvitationsTest {

    @Test
    public void declinedAndIncomingInvitations() throws InterruptedException {
        Phone phone = NearbyGameTest.lobbyWithPeer();
        NearbyPeer peer = (NearbyPeer) phone.parts.get(1);
        peer.accepts = false;
        assertTrue(phone.tap("Ann's phone"));
        NearbyGameTest.waitFor(phone, () -> phone.texts().contains("Declined"), 5, "invitation declined");
        assertTrue("no game to start", AppState.mainScreen.boardView.startButton.isDisabled());
        phone.run(1, Arrays.asList());

        peer.invite();
        NearbyGameTest.waitFor(phone, () -> phone.texts().contains("Game invitation by Ann's phone?"), 5, "challenge shown");
        StartApp.taps(phone, "Deny");
        StartApp.waitFor(phone, () -> peer.answer == 2 && phone.texts().contains("Declined"), "not denied");
        phone.run(1, Arrays.asList());

        peer.invite();
        NearbyGameTest.waitFor(phone, () -> phone.texts().contains("Game invitation by Ann's phone?"), 5, "challenge shown again");
        StartApp.taps(phone, "Accept");
        StartApp.waitFor(phone, () -> peer.answer == 1, "not accepted");
        NearbyGameTest.waitFor(phone, () -> phone.texts().contains("Accepted"), 3, "accepted shown");

        // The other phone hosts: this phone gets ready, and the game it starts shows on the table.
        peer.start();
        NearbyGameTest.waitFor(phone, () -> peer.started && phone.find(GameScreen.class) != null, 5, "game started");
        MatchHost guest = (MatchHost) phone.find(GameScreen.class).game;
        JalnerexGame.PlayerState host = guest.gameState.players.get(guest.gameState.findPlayerIndex(1));
        NearbyGameTest.waitFor(phone, () -> NearbyGameTest.used(host) == 1, 20, "the host's first turn shown");
        assertEquals(peer.match.gameState.players.get(0).score, host.score);
        assertEquals("then this phone plays", 1, guest.currentRound.version);
        assertTrue(phone.texts().contains("Round 1 of 13"));
    }
}
