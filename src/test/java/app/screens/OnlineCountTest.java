package app.screens;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;
import server.ServerStandIn;

/** The main menu's Online button shows how many players are logged in on the server (this phone alone here). */
@RunWith(RobolectricTestRunner.class)
public class OnlineCountTest {

    @Test
    public void theOnlineButtonShowsThePlayersOnline() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        assertTrue(phone.texts().contains("Online"));
        StartApp.waitFor(phone, () -> String.valueOf(ServerStandIn.start().platform.links.size())
            .equals(AppState.mainScreen.homeView.onlineCountLabel.getText().toString()), "not the players online");
    }
}
