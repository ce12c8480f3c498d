package app.ui;

import static org.junit.Assert.assertTrue;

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
        Phone phone = StartApp.startAsNewUser();
        phone.run(1, Collections.emptyList());
        assertTrue(phone.find(RankUpDialog.class) == null);
        // Ten games won on the server since.
        Accounts.Account guest = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        guest.played += 10;
        guest.won += 10;

        Phone next = StartApp.start();
        StartApp.waitFor(next, () -> next.texts().contains("Rank 2 unlocked"), "no rank-up");
    }
}
