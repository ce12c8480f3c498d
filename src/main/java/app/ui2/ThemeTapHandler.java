/*
 * Handles a click on a ThemeShopScreen's buy button, but only when ClickGuard accepts that button.
 * With all themes selected, it starts the purchase. Otherwise an owned selected theme is applied:
 * the app version is recorded as themeVersion, settings are saved, and setTheme is called with
 * true. An unowned theme goes to purchase, and a null selection does nothing.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.model.AppLogger;
import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.jalnerex.Theme;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class ThemeTapHandler extends ClickListener {
    public final ThemeShopScreen parent;

    public ThemeTapHandler(ThemeShopScreen sv) {
        super();
        parent = sv;
    }

    @Override
    public final void clicked(InputEvent ugh, float f, float f1) {
        ThemeShopScreen screen = parent;
        if (ClickGuard.accepts(screen.buyButton)) {
            // The all-themes flag is checked before the selected theme, so with that flag set the
            // click always purchases.
            if (screen.allThemesSelected) {
                AppLogger.info("Buy all themes");
                ThemeShopScreen.purchaseSelected(screen);
            } else {
                Theme selectedTheme = screen.getSelectedTheme();
                if (selectedTheme != null) {
                    if (ThemeShopScreen.isThemeOwned(selectedTheme)) {
                        AppLogger.info("Apply theme");
                        // The setting is saved before the theme is applied, so the stored version
                        // is already written when setTheme runs.
                        Settings.themeVersion = ((DeviceInfoProvider) AppState.getPlatformHelper()).getAppVersion();
                        Settings.save();
                        AppState.setTheme(screen.getSelectedTheme(), true);
                    } else {
                        AppLogger.info("Buy theme");
                        ThemeShopScreen.purchaseSelected(screen);
                    }
                }
            }
        }
    }
}
