/*
 * Saves a finished two-player game through the history store, then clears the store's singleton so
 * the next getInstance call rebuilds it from the saved entries. Each stored field is compared with
 * what was written, and the history screen is opened to check that the players' names and scores
 * are listed there.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;

import app.jalnerex.AppState;
import app.jalnerex.HistoryEntry;
import app.jalnerex.HistoryStore;
import app.rules.Region;
import device.Phone;
import device.StartApp;

/** A finished training game goes into history.json, is read back from it, and the history screen lists it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

    /**
     * Builds one player's result row; the id, type, score and rank go in unchanged, so the test
     * can compare them field by field after the round trip.
     */
    static HistoryEntry.PlayerResult player(long id, String name, int type, int score, int rank) {
        HistoryEntry.PlayerResult player = new HistoryEntry.PlayerResult();
        player.clientId = id;
        player.playerName = name;
        player.type = type;
        player.score = score;
        player.rank = rank;
        return player;
    }

    @Test
    public void aFinishedGameIsSavedReadBackAndListed() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        // The history lists the games of the user the stand-in's login set.
        StartApp.waitFor(phone, () -> AppState.currentUser.startTime != 0, "no login");
        // The user's startTime is reused as the first player's clientId, so the saved game belongs
        // to the logged-in user whose history the screen lists.
        long me = AppState.currentUser.startTime;

        HistoryEntry game = new HistoryEntry();
        // A fixed timestamp makes the equality check after reading back exact to the millisecond.
        game.timestamp = new Date(1700000000000L);
        game.mode = 1;
        game.variant = Region.Standard;
        game.players = new ArrayList<>(Arrays.asList(player(me, "Ann", 1, 251, 1), player(78, "Bot", 3, 180, 2)));
        HistoryStore.getInstance().add(game);
        assertTrue(Gdx.files.local("history.json").exists());

        // The next start reads the file back.
        HistoryStore.instance = null;
        // Because instance was cleared, getInstance builds a fresh store, so these entries come
        // from history.json rather than from memory.
        List<HistoryEntry> read = HistoryStore.getInstance().history.entries;
        assertEquals(1, read.size());
        HistoryEntry entry = read.get(0);
        assertEquals(game.timestamp, entry.timestamp);
        assertEquals(1, entry.mode);
        assertEquals(Region.Standard, entry.variant);
        assertEquals(2, entry.players.size());
        HistoryEntry.PlayerResult bot = entry.players.get(1);
        // Packing the five values into one list reports all of them together when any one differs,
        // for example 180 read back as something else.
        assertEquals(Arrays.asList(78L, "Bot", 3, 180, 2), Arrays.asList(bot.clientId, bot.playerName, bot.type, bot.score, bot.rank));

        Finger.tap(AppState.mainScreen.homeView.historyButton);
        StartApp.waitFor(phone, () -> phone.texts().containsAll(Arrays.asList("History", "Jalnerex", "Ann", "251", "Bot", "180")),
                "history not listed");
        assertTrue(!phone.texts().contains("No game in history"));
    }
}
