package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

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
        Phone phone = StartApp.start();
        assertTrue(phone.run(7, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        phone.run(1, Collections.emptyList());
        assertTrue(phone.texts().contains("Online"));
        assertEquals(String.valueOf(ServerStandIn.start().platform.links.size()),
            AppState.mainScreen.homeView.onlineCountLabel.getText().toString());
    }
}
