package app.ui;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/** A player who has won enough games since is told of the new rank on the next start. */
@RunWith(RobolectricTestRunner.class)
public class RankUpTest {

    @Test
    public void theNextStartShowsTheRankUp() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(7, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        phone.run(1, Collections.emptyList());
        assertTrue(phone.find(RankUpDialog.class) == null);
        // Ten games won on the server since.
        Accounts.Account guest = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        guest.played += 10;
        guest.won += 10;

        Phone next = StartApp.start();
        next.run(6, Collections.emptyList());
        assertTrue("no rank-up: " + next.texts(), next.texts().contains("Rank 2 unlocked"));
    }
}
