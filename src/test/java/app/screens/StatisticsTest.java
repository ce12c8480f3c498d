package app.screens;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/** The home screen's statistics button: the player's games, results and scores as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void statisticsShowTheGamesTheServerKept() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        phone.run(1, Arrays.asList());
        // Two bet games of the standard variation the server saw finish: won with 240, lost with 180.
        Accounts.Account guest = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        guest.games.add(new int[] {2, 1, 240, 1});
        guest.games.add(new int[] {2, 1, 180, 0});

        Finger.tap(AppState.mainScreen.homeView.statsButton);
        StartApp.waitFor(phone, () -> phone.texts().contains("Statistics") && !row(AppState.mainScreen.settingsView, 0).contains("-"),
            "statistics not shown");
        StatisticsScreen screen = AppState.mainScreen.settingsView;
        // Rows: games, won, lost, best and average; columns: training, bet, online.
        assertEquals(Arrays.asList("0", "2", "0"), row(screen, 0));
        assertEquals(Arrays.asList("0", "1", "0"), row(screen, 1));
        assertEquals(Arrays.asList("0", "1", "0"), row(screen, 2));
        assertEquals(Arrays.asList("0", "240", "0"), row(screen, 3));
        assertEquals(Arrays.asList("0", "210", "0"), row(screen, 4));
    }

    static java.util.List<String> row(StatisticsScreen screen, int row) {
        return Arrays.asList(screen.statCells[row][1].getText().toString(), screen.statCells[row][2].getText().toString(),
            screen.statCells[row][3].getText().toString());
    }
}
