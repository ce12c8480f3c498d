package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.GameScreen;
import app.ui2.ScoreSheetLayout;
import device.Phone;
import device.StartApp;
import game.jalnerex.JalnerexGame;
import server.Match;

/**
 * Hints and the zero-score question online: in a bet game a tap on a combination's name shows its hint, and a tap
 * on the hint closes it; a pick that scores 0 while others would score asks first, the user says yes and the game
 * server stand-in's engine scores the combination with 0.
 */
@RunWith(RobolectricTestRunner.class)
public class HintAndZeroScoreTest {

    @Test
    public void aHintShowsAndAZeroPickAsksFirst() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        GameScreen view = OnlinePlay.startFirstLevelGame(phone);
        Match match = Match.find(view.game.getStateName());

        // A tap while input is still blocked (the table has just opened) goes unheard, and is made again.
        for (int tries = 0; tries < 20 && view.footer == null; tries++) {
            assertTrue(phone.tap("Chance"));
            phone.run(0.5, Arrays.asList());
        }
        assertTrue(phone.texts().contains("Hint chance"));
        for (int tries = 0; tries < 10 && view.footer != null; tries++) {
            assertTrue(phone.tap(view.footer));
            phone.run(0.5, Arrays.asList());
        }
        assertTrue(view.footer == null && !phone.texts().contains("Hint chance"));

        // The dice are rolled until the sheet offers a zero pick (the third roll is the last).
        ScoreSheetLayout.PickCell zero = null;
        for (int roll = 0; roll < 3 && zero == null; roll++) {
            OnlinePlay.roll(phone, view);
            for (ScoreSheetLayout.PickCell pick : view.scoreSheet.picks) {
                if (pick.combinationId == 0) zero = pick;
            }
        }
        assertTrue("a zero pick offered", zero != null);
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(zero.button));
        StartApp.waitFor(phone, () -> phone.texts().contains("Zero score title"), "zero-score question");
        assertEquals(0, ReconnectTest.used(match));
        // The table's turn timer keeps the screen changing, so the answer is tapped as soon as it shows.
        for (int tries = 0; tries < 10 && phone.texts().contains("Zero score title"); tries++) {
            phone.tap("Yes");
            phone.run(0.5, Arrays.asList());
        }
        StartApp.waitFor(phone, () -> ReconnectTest.used(match) == 1, "pick scored on the server");
        for (JalnerexGame.ScoreEntry entry : match.game.gameState.players.get(0).scoreEntries) {
            if (entry.used > 0) assertEquals(Integer.valueOf(0), entry.points);
        }
        assertEquals(0, match.game.gameState.players.get(0).score);
    }
}
