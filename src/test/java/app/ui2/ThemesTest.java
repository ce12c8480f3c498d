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
        Phone phone = StartApp.startAsNewUser();
        phone.run(1, Arrays.asList());
        assertTrue(phone.tap(AppState.mainScreen.header.centerButton));
        StartApp.waitFor(phone, () -> phone.texts().containsAll(Arrays.asList("Themes", "Blue theme")), "settings not shown");
        StartApp.taps(phone, "Blue theme");
        StartApp.waitFor(phone, () -> phone.find(ThemeShopScreen.class) != null && phone.texts().containsAll(Arrays.asList("Market", "Blue theme"))
            && StartApp.inputTaken(), "themes page not shown");

        // The page opens on the theme in use, the default one: nothing to buy or apply, and it stays the saved theme.
        ThemeShopScreen page = phone.find(ThemeShopScreen.class);
        assertEquals("Blue", page.selectedThemeName);
        assertFalse(page.buyButton.isVisible());
        assertEquals("Blue", AppState.theme.info.name);
        assertEquals("Blue", Settings.theme);
        assertEquals("Blue", Settings.getPreferences().getString("theme"));

        // The next theme is sold for chips: the server takes its price and the theme is owned, then applied and saved.
        assertTrue(phone.tap(page.nextButton));
        StartApp.waitFor(phone, () -> "Green".equals(page.selectedThemeName), "next theme not shown");
        assertTrue(phone.texts().contains("Buy for: 5000 *"));
        Accounts.Account account = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        assertTrue(phone.tap(page.buyButton));
        StartApp.waitFor(phone, () -> phone.texts().contains("Theme apply theme"), "apply not offered");
        assertEquals(0, account.chips);
        assertEquals(Arrays.asList("y_and_Theme_Green"), account.items);
        assertTrue(phone.tap(page.buyButton));
        StartApp.waitFor(phone, () -> "Green".equals(AppState.theme.info.name) && !page.buyButton.isVisible(), "theme not applied");
        assertEquals("Green", Settings.getPreferences().getString("theme"));
    }
}
