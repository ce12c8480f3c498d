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
        Phone phone = StartApp.startAsNewUser();
        assertTrue(phone.tap(AppState.mainScreen.header.rightButton));
        StartApp.waitFor(phone, () -> phone.find(GameTableScreen.class) != null && phone.find(GameTableScreen.class).bar.isVisible()
            && phone.texts().contains("Follow") && StartApp.inputTaken(), "no free offer");
        GameTableScreen chips = phone.find(GameTableScreen.class);
        Accounts.Account account = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);

        // The page opens in the browser; a few seconds later the game takes the offer.
        assertTrue(phone.tap(chips.bar.iconImage));
        StartApp.waitFor(phone, () -> phone.texts().contains("Free offer purchase notification"), "no thanks shown");
        assertEquals(5300, account.chips);
        assertEquals(Arrays.asList("y_and_follow_us"), account.items);
        assertFalse(chips.bar.isVisible());
        StartApp.waitFor(phone, () -> phone.texts().contains("5,300 *"), "balance not shown");
    }
}
