package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.match.OfflineMatch;
import device.Phone;
import device.StartApp;
import game.jalnerex.JalnerexGame;

/**
 * A training game on the game table, from the main menu: the human player rolls with the roll button, holds a die,
 * rolls again and picks a combination on the score sheet; then the computer player plays its turn and the turn comes
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingGameTest {

    /** The dice have landed on the table and none is moving to or from the hold row. */
    static boolean landed(GameScreen view) {
        for (GameScreen.Die die : view.dice) {
            if (die.state != 1) return false;
        }
        return view.dicePlacementReady && !view.rollPanel.board.isDisabled();
    }

    static int used(JalnerexGame.PlayerState player) {
        int used = 0;
        for (JalnerexGame.ScoreEntry entry : player.scoreEntries) used += entry.used;
        return used;
    }

    @Test
    public void theHumanPlaysATurnAndTheComputerPlayerAnswers() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        StartApp.taps(phone, "Training", "Start game");
        StartApp.waitFor(phone, () -> phone.find(GameScreen.class) != null, "training game not started");
        GameScreen view = phone.find(GameScreen.class);
        JalnerexGame game = ((OfflineMatch) view.game).gameState;
        assertEquals("the human seat starts", 1, view.game.currentRound.version);
        StartApp.waitFor(phone, () -> !view.rollPanel.board.isDisabled() && view.canRoll() && StartApp.inputTaken(), "roll button enabled");

        assertTrue(phone.tap(view.rollPanel.board));
        StartApp.waitFor(phone, () -> view.game.getPendingCount() == 2 && !view.scoreSheet.picks.isEmpty(), "first roll shown");
        for (GameScreen.Die die : view.dice) assertTrue(die.view.value >= 1 && die.view.value <= 6);
        StartApp.waitFor(phone, () -> landed(view), "dice landed");

        int kept = view.dice[1].view.value;
        assertTrue(phone.tap(view.dice[1].view));
        StartApp.waitFor(phone, () -> view.dice[1].held && game.heldDice.contains(1), "die held");
        StartApp.waitFor(phone, () -> landed(view), "die in the hold row");
        assertTrue(phone.tap(view.rollPanel.board));
        StartApp.waitFor(phone, () -> view.game.getPendingCount() == 1 && view.rollPanel.rollsLeft == 1, "second roll shown");
        assertEquals("the held die keeps its value", kept, view.dice[1].view.value);
        assertTrue(view.dice[1].held);

        // Chance, the last row of the sheet, scores the sum of the dice.
        int sum = 0;
        for (GameScreen.Die die : view.dice) sum += die.view.value;
        ScoreSheetLayout.PickCell chance = view.scoreSheet.picks.get(0);
        for (ScoreSheetLayout.PickCell pick : view.scoreSheet.picks) {
            if (pick.row > chance.row) chance = pick;
        }
        assertEquals(1, chance.player);
        assertEquals(sum, chance.combinationId);
        StartApp.waitFor(phone, () -> landed(view), "dice landed again");
        assertTrue(phone.tap(chance.button));
        StartApp.waitFor(phone, () -> used(game.players.get(0)) == 1, "combination picked");
        assertEquals(sum, game.players.get(0).score);

        // The computer player rolls and picks; then it is the human's turn of round 2 with three rolls.
        StartApp.waitFor(phone, () -> used(game.players.get(1)) == 1 && view.game.currentRound.version == 1, "computer turn played");
        StartApp.waitFor(phone, () -> phone.texts().contains("Round 2 of 13"), "round 2 not shown");
        assertTrue(phone.texts().contains(String.valueOf(sum)));
        assertEquals(3, view.rollPanel.rollsLeft);
        assertFalse(view.dice[1].held);
        assertFalse(view.rollPanel.board.isDisabled());
    }
}
