package app.screens;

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
        Phone phone = StartApp.startAsNewUser();
        phone.tap(AppState.mainScreen.header.rightButton);
        StartApp.waitFor(phone, () -> phone.texts().containsAll(Arrays.asList("Market", "Coins", "Themes")), "market not shown");
        StartApp.waitFor(phone, () -> phone.texts().containsAll(
            Arrays.asList("y chips 5k", "3.99 EUR", "y chips 20k", "4.99 EUR", "y chips 10m", "9.99 EUR")), "chip products not listed");
    }
}
