package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.ui2.GameTableScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * The market's free offer: following the game's page is taken from the game's own store; the game server pays its
 * chips into the account once, the offer leaves the page and the game thanks the user.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeOfferTest {

    @Test
    public void followingThePagePaysItsChips() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(9, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        assertTrue(phone.tap(AppState.mainScreen.header.rightButton));
        phone.run(2, Arrays.asList());
        GameTableScreen chips = phone.find(GameTableScreen.class);
        assertTrue("no free offer: " + phone.texts(), chips.bar.isVisible() && phone.texts().contains("Follow"));
        Accounts.Account account = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);

        // The page opens in the browser; a few seconds later the game takes the offer.
        assertTrue(phone.tap(chips.bar.iconImage));
        for (int i = 0; i < 50 && !phone.texts().contains("Free offer purchase notification"); i++) phone.run(0.2, Arrays.asList());
        assertTrue("no thanks shown: " + phone.texts(), phone.texts().contains("Free offer purchase notification"));
        assertEquals(5300, account.chips);
        assertEquals(Arrays.asList("y_and_follow_us"), account.items);
        assertFalse(chips.bar.isVisible());
        phone.run(1, Arrays.asList());
        assertTrue("balance not shown: " + phone.texts(), phone.texts().contains("5,300 *"));
    }
}
