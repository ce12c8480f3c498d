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
import app.jalnerex.SyncState;
import device.Phone;
import device.StartApp;

/** Settings' theme button opens the market's themes page on the default theme, which is the one applied and saved. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    @Test
    public void theDefaultThemeIsShownInUseAndSaved() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(7, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        phone.run(1, Arrays.asList());
        AppState.currentUser = new SyncState();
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
    }
}
