package app.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.billingclient.api.BillingClientImpl;

import app.jalnerex.AppState;
import app.screens.LobbyScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * A level ticket: the second level asks for games a new player has not played; its popup offers a ticket, bought in
 * Google Play, which the game server takes for the level, and the level opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTicketTest {

    @Test
    public void aPaidTicketOpensALevelThatAsksForGames() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        StartApp.taps(phone, "Bet mode title");
        LobbyScreen lobby = phone.find(LobbyScreen.class);
        StartApp.waitFor(phone, () -> lobby.boardView.findCenteredItem() != null, "levels shown");
        phone.run(1, Arrays.asList());
        // The second level is brought to the middle by a tap, and opened by another.
        LevelPanel second = lobby.boardView.scroller.items.get(1);
        assertTrue(phone.tap(second.closeButton));
        StartApp.waitFor(phone, () -> lobby.boardView.findCenteredItem() == second, "second level in the middle");
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(second.closeButton));
        StartApp.waitFor(phone, () -> lobby.boardView.currentPopupWidget != null
            && lobby.boardView.currentPopupWidget.buyTicketButton.isVisible(), "ticket offered");
        LevelScreen level = lobby.boardView.currentPopupWidget;
        assertTrue(level.locked);
        assertEquals(1, level.ticketsNeeded);

        Accounts.Account account = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        BillingClientImpl.userPaysNextPurchase();
        StartApp.taps(phone, "Buy ticket");
        StartApp.waitFor(phone, () -> !level.locked, "level opened");
        assertEquals(2, account.paidLevels);
        assertFalse(level.buyTicketButton.isVisible());
        assertTrue("ticket not consumed", BillingClientImpl.owned().isEmpty());
    }
}
