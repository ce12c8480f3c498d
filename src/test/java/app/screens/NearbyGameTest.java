package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.match.MatchHost;
import app.p2p.DeviceManager;
import app.ui2.GameScreen;
import app.ui2.MatchResultScreen;
import app.ui2.ScoreSheetLayout;
import device.NearbyPeer;
import device.Phone;
import device.StartApp;
import game.jalnerex.JalnerexGame;

/**
 * A whole nearby game from the launcher: the lobby's scan finds the other phone, this phone invites it, it accepts and
 * the game starts; this phone plays its turns on the table (one roll, the best pick), the other phone's bot plays its
 * own, until both phones have the same final scores and this one shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyGameTest {

    static void waitFor(Phone phone, BooleanSupplier condition, double seconds, String what) throws InterruptedException {
        for (int i = 0; i < seconds * 5 && !condition.getAsBoolean(); i++) {
            phone.run(0.2, Arrays.asList());
        }
        assertTrue(what + ": " + phone.texts(), condition.getAsBoolean());
    }

    /** Taps the actor until the condition holds (input is shortly blocked after a change). */
    static void tapUntil(Phone phone, com.badlogic.gdx.scenes.scene2d.Actor actor, BooleanSupplier done, String what)
            throws InterruptedException {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            phone.tap(actor);
            phone.run(0.2, Arrays.asList());
        }
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * The nearby lobby from the launcher, with the other phone that its scan found. On the first start the game asks
     * for notifications and Bluetooth at once, and the system cancels the second request, so the user starts the game
     * again, which then asks for Bluetooth alone.
     */
    static Phone lobbyWithPeer() throws InterruptedException {
        Phone first = StartApp.startAsNewUser();
        Phone phone = StartApp.restart();
        StartApp.taps(phone, "Nearby");
        StartApp.waitFor(phone, () -> phone.texts().contains("Nearby players"), "lobby shown");
        DeviceManager bluetooth = (DeviceManager) AppState.network.adapters.get(0);
        StartApp.waitFor(phone, () -> bluetooth.visibleToOthers && bluetooth.acceptingConnections, "visible and listening");
        Finger.tap(AppState.mainScreen.boardView.rightSlot);
        waitFor(phone, () -> phone.texts().contains("Ann's phone") && phone.texts().contains("Invite"), 5, "peer listed");
        return phone;
    }

    static int used(JalnerexGame.PlayerState player) {
        int used = 0;
        for (JalnerexGame.ScoreEntry entry : player.scoreEntries) used += entry.used;
        return used;
    }

    @Test
    public void aWholeGameWithTheOtherPhone() throws InterruptedException {
        Phone phone = lobbyWithPeer();
        NearbyPeer peer = (NearbyPeer) phone.parts.get(1);
        assertTrue(phone.tap("Ann's phone"));
        waitFor(phone, () -> phone.texts().contains("Accepted"), 5, "invitation accepted");
        assertTrue(phone.run(3, Arrays.asList("Start game")).isEmpty());
        waitFor(phone, () -> phone.find(GameScreen.class) != null && peer.match != null && peer.match.isRunning(), 10, "game started");

        GameScreen view = phone.find(GameScreen.class);
        MatchHost host = (MatchHost) view.game;
        JalnerexGame game = host.gameState;
        JalnerexGame.PlayerState me = game.players.get(game.findPlayerIndex(host.getLocalPlayer().coins));
        assertEquals(2, game.players.size());
        while (used(me) < 13) {
            final int turn = used(me);
            waitFor(phone, () -> host.currentRound != null && host.currentRound.coins == me.info.coins && !view.rollPanel.board.isDisabled(), 60, "my turn " + turn);
            int rolls = host.getPendingCount();
            tapUntil(phone, view.rollPanel.board, () -> host.getPendingCount() < rolls, "rolled, turn " + turn);
            waitFor(phone, () -> view.dicePlacementReady && !view.scoreSheet.picks.isEmpty(), 10, "roll shown, turn " + turn);
            ScoreSheetLayout.PickCell best = view.scoreSheet.picks.get(0);
            for (ScoreSheetLayout.PickCell pick : view.scoreSheet.picks) {
                if (pick.combinationId > best.combinationId) best = pick;
            }
            tapUntil(phone, best.button, () -> used(me) > turn, "picked, turn " + turn);
        }
        waitFor(phone, () -> game.finished && peer.match.isFinished(), 60, "game over on both phones");

        // Both phones end with the same scores, and this one shows each player with them.
        waitFor(phone, () -> view.overlay != null && view.overlay.isVisible(), 10, "result shown");
        phone.run(0.5, Arrays.asList());
        Map<String, String> shown = new HashMap<>();
        for (MatchResultScreen.PlayerRow row : view.overlay.rows) {
            shown.put(row.nameLabel.getText().toString(), row.pointsLabel.getText().toString());
        }
        Map<String, String> scores = new HashMap<>();
        for (JalnerexGame.PlayerState player : game.players) {
            JalnerexGame.PlayerState same = peer.match.gameState.players.get(peer.match.gameState.findPlayerIndex(player.info.coins));
            assertEquals(player.score, same.score);
            assertEquals(13, used(same));
            scores.put(player == me ? "My phone" : "Ann's phone", "With " + player.score + " Points");
        }
        assertEquals(scores, shown);
    }
}
