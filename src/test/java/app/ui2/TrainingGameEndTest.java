package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Json;

import app.jalnerex.AppState;
import app.jalnerex.GameHistory;
import app.jalnerex.HistoryEntry;
import app.jalnerex.HistoryStore;
import app.match.OfflineMatch;
import app.screens.TrainingScreen;
import device.Phone;
import device.StartApp;
import game.jalnerex.JalnerexGame;

/**
 * A whole one-player training game on the game table, from the main menu: each turn one roll and the best pick, until
 * the sheet is full; then the game view shows the final result and the game is first in the history file.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingGameEndTest {

    static List<String> tapInTurn(Phone phone, String... taps) throws InterruptedException {
        List<String> left = Arrays.asList(taps);
        for (int i = 0; i < 60 && !left.isEmpty(); i++) left = phone.run(0.3, left);
        return left;
    }

    /** Taps again while the tap is not taken (input is shortly blocked after a screen change). */
    static void tapUntil(Phone phone, Actor actor, BooleanSupplier done, String what) throws InterruptedException {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            phone.tap(actor);
            if (!done.getAsBoolean()) phone.run(0.2, Arrays.asList());
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** A finger on the left end of an actor, as Phone.tap does on its centre. */
    static void tapLeftEnd(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 8, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    @Test
    public void aOnePlayerGameEndsWithItsResultShownAndWrittenToTheHistory() throws Exception {
        Phone phone = StartApp.startAsNewUser();
        for (int i = 0; i < 20 && phone.find(TrainingScreen.class) == null; i++) {
            tapInTurn(phone, "Training");
            phone.run(0.3, Arrays.asList());
        }
        TrainingScreen training = phone.find(TrainingScreen.class);
        assertTrue("training screen not shown: " + phone.texts(), training != null);
        // Taps wait out the screen change.
        for (int i = 0; i < 20 && training.sliderBar.playerCount != 1; i++) {
            tapLeftEnd(training.sliderBar.playerButton);
            phone.run(0.2, Arrays.asList());
        }
        assertEquals("one player", 1, training.sliderBar.playerCount);
        String name = training.playerSlots[0].nameField.getText().trim();
        assertTrue("training game not started: " + phone.texts(), tapInTurn(phone, "Start game").isEmpty());

        GameScreen view = phone.find(GameScreen.class);
        JalnerexGame game = ((OfflineMatch) view.game).gameState;
        assertEquals(1, game.players.size());
        int turns = 0;
        while (!game.finished && turns < 20) {
            final int picked = turns++;
            StartApp.waitFor(phone, () -> !view.rollPanel.board.isDisabled(), "roll button enabled, turn " + picked);
            int rolls = view.game.getPendingCount();
            tapUntil(phone, view.rollPanel.board, () -> view.game.getPendingCount() < rolls, "rolled, turn " + picked);
            StartApp.waitFor(phone, () -> TrainingGameTest.landed(view) && !view.scoreSheet.picks.isEmpty(), "roll shown, turn " + picked);
            ScoreSheetLayout.PickCell best = view.scoreSheet.picks.get(0);
            for (ScoreSheetLayout.PickCell pick : view.scoreSheet.picks) {
                if (pick.combinationId > best.combinationId) best = pick;
            }
            tapUntil(phone, best.button, () -> TrainingGameTest.used(game.players.get(0)) > picked, "combination picked, turn " + picked);
        }
        assertTrue("game over after a full sheet", game.finished);
        assertEquals(13, turns);

        // The game view shows the final result: the player first, with the final score.
        StartApp.waitFor(phone, () -> view.overlay != null && view.overlay.isVisible(), "result shown");
        int score = game.players.get(0).score;
        phone.run(0.5, Arrays.asList());
        MatchResultScreen.PlayerRow first = view.overlay.rows.get(0);
        assertEquals(name, first.nameLabel.getText().toString());
        assertEquals("With " + score + " Points", first.pointsLabel.getText().toString());
        assertTrue(phone.texts().contains("With " + score + " Points"));

        // The finished game is written first to the history file.
        HistoryEntry entry = HistoryStore.getInstance().history.entries.get(0);
        GameHistory saved = new Json().fromJson(GameHistory.class, AppState.getFileHandle("history.json"));
        assertNotNull(saved);
        for (HistoryEntry e : Arrays.asList(entry, saved.entries.get(0))) {
            assertEquals(1, e.players.size());
            assertEquals(name, e.players.get(0).playerName);
            assertEquals(score, e.players.get(0).score);
            assertEquals(1, e.players.get(0).rank);
        }
    }
}
