package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import app.jalnerex.Settings;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * Settings' theme button opens the market's themes page on the default theme, which is the one applied and saved; the
 * next theme is bought with chips from the game server's shop and then applied.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    @Test
    public void theDefaultThemeIsInUseAndAnotherIsBoughtWithChipsAndApplied() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(9, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(AppState.mainScreen.header.centerButton));
        phone.run(1.5, Arrays.asList());
        assertTrue("settings not shown: " + phone.texts(), phone.texts().containsAll(Arrays.asList("Themes", "Blue theme")));
        assertTrue(phone.run(2, Arrays.asList("Blue theme")).isEmpty());
        assertTrue("themes page not shown: " + phone.texts(), phone.texts().containsAll(Arrays.asList("Market", "Blue theme")));

        // The page opens on the theme in use, the default one: nothing to buy or apply, and it stays the saved theme.
        ThemeShopScreen page = phone.find(ThemeShopScreen.class);
        assertEquals("Blue", page.selectedThemeName);
        assertFalse(page.buyButton.isVisible());
        assertEquals("Blue", AppState.theme.info.name);
        assertEquals("Blue", Settings.theme);
        assertEquals("Blue", Settings.getPreferences().getString("theme"));

        // The next theme is sold for chips: the server takes its price and the theme is owned, then applied and saved.
        assertTrue(phone.tap(page.nextButton));
        phone.run(0.5, Arrays.asList());
        assertEquals("Green", page.selectedThemeName);
        assertTrue(phone.texts().contains("Buy for: 5000 *"));
        Accounts.Account account = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        assertTrue(phone.tap(page.buyButton));
        for (int i = 0; i < 25 && !phone.texts().contains("Theme apply theme"); i++) phone.run(0.2, Arrays.asList());
        assertEquals(0, account.chips);
        assertEquals(Arrays.asList("y_and_Theme_Green"), account.items);
        assertTrue("apply not offered: " + phone.texts(), phone.texts().contains("Theme apply theme"));
        assertTrue(phone.tap(page.buyButton));
        phone.run(1, Arrays.asList());
        assertEquals("Green", AppState.theme.info.name);
        assertEquals("Green", Settings.getPreferences().getString("theme"));
        assertFalse(page.buyButton.isVisible());
    }
}
