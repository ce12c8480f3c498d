package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * The leaderboards from the home screen: the lobby's boards are asked of the game server as the button is tapped,
 * and the top players board lists the stand-in's accounts by their chips, the user's own row beside it; the hi-score
 * and hall of fame boards list the best score and the points of won games from the games finished on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardsTest {

    @Test
    public void theBoardsListTheServersAccountsAndFinishedGames() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        Accounts.Account other = ServerStandIn.start().accounts.newAccount("rival", "secret", "Rival", "rival@example.com");
        other.chips = 7777;
        // Rival's games, finished on the server from another phone: won with 240 and 200, lost with 260.
        ServerStandIn.start().games.result(other, true, 240);
        ServerStandIn.start().games.result(other, true, 200);
        ServerStandIn.start().games.result(other, false, 260);
        Accounts.Account me = ServerStandIn.start().accounts.all().get(0);
        assertTrue(phone.tap("btn_leaderboards_104x103"));
        StartApp.taps(phone, "Top players");
        StartApp.waitFor(phone, () -> phone.texts().contains("Rival"), "top players shown");
        List<String> texts = phone.texts();
        int first = texts.indexOf("1.");
        assertEquals(Arrays.asList("1.", "Rival", "7,777", "2.", me.nickname, "5,000"), texts.subList(first, first + 6));
        // The user's own row stands above the list.
        assertEquals(Arrays.asList("2.", me.nickname, "5,000"), texts.subList(first - 3, first));

        StartApp.taps(phone, "Hiscore");
        StartApp.waitFor(phone, () -> phone.texts().contains("260"), "hi-score shown");
        texts = phone.texts();
        assertEquals(Arrays.asList("1.", "Rival", "260"), texts.subList(texts.indexOf("1."), texts.indexOf("1.") + 3));
        StartApp.taps(phone, "Hall of fame");
        StartApp.waitFor(phone, () -> phone.texts().contains("440"), "hall of fame shown");
        texts = phone.texts();
        assertEquals(Arrays.asList("1.", "Rival", "440"), texts.subList(texts.indexOf("1."), texts.indexOf("1.") + 3));
    }
}
