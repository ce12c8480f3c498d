package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.jalnerex.Assets;
import app.scoring.Rating;
import app.ui2.GameScreen;
import app.ui2.PlayerSlot;
import device.Phone;
import device.StartApp;
import server.Match;

/**
 * The turn timer online: in a bet game the player's row counts down the server's turn time; the user lets it run
 * out, and the game server stand-in plays the turn for them (a roll and the best pick), which the table shows. The
 * table's connection-quality indicator shows the quality that the game connection's pings measure.
 */
@RunWith(RobolectricTestRunner.class)
public class TurnTimerTest {

    @Test
    public void theTurnTimerRunsOutAndTheConnectionQualityShows() throws InterruptedException {
        int turnSeconds = Match.turnSeconds;
        Match.turnSeconds = 5;
        try {
            Phone phone = StartApp.startAsNewUser();
            GameScreen view = OnlinePlay.startFirstLevelGame(phone);
            Match match = Match.find(view.game.getStateName());
            PlayerSlot row = view.playerRows[0];
            StartApp.waitFor(phone, () -> row.timerLabel.isVisible() && row.secondsLeft > 0 && row.secondsLeft <= 5, "turn countdown shown");
            String shown = row.timerLabel.getText().toString();
            StartApp.waitFor(phone, () -> !row.timerLabel.getText().toString().equals(shown), "countdown ticks");

            // Nobody plays: the server rolls and picks when the time is out, and the table shows the pick.
            StartApp.waitFor(phone, () -> ReconnectTest.used(match) == 1, "turn played by the server");
            int score = match.game.gameState.players.get(0).score;
            StartApp.waitFor(phone, () -> view.scoreTable.getTotal(1) == score, "pick shown on the table");
            StartApp.waitFor(phone, () -> row.secondsLeft > 3, "next turn's countdown");

            // Pings on loopback are quick: the indicator shows the best quality.
            StartApp.waitFor(phone, () -> view.sidebar.betPanel.betLevel == Rating.VeryGood, "quality measured");
            TextureRegionDrawable icon = (TextureRegionDrawable) view.sidebar.betPanel.betButton.getImage().getDrawable();
            assertEquals(Assets.connectionQuality[Rating.VeryGood.score], icon.getRegion());
            assertTrue(view.sidebar.isVisible());
        } finally {
            Match.turnSeconds = turnSeconds;
        }
    }
}
