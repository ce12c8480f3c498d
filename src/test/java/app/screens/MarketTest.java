package app.screens;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;

/**
 * The header's market button opens the market on the chips page, which lists the chip packs that Google Play answers
 * for the products the game asks about once it is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @Test
    public void theHeaderOpensTheMarketWithTheChipProducts() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(9, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        phone.tap(AppState.mainScreen.header.rightButton);
        phone.run(2, Arrays.asList());
        assertTrue("market not shown: " + phone.texts(), phone.texts().containsAll(Arrays.asList("Market", "Coins", "Themes")));
        assertTrue("chip products not listed: " + phone.texts(),
            phone.texts().containsAll(Arrays.asList("y chips 5k", "3.99 EUR", "y chips 20k", "4.99 EUR", "y chips 10m", "9.99 EUR")));
    }
}
