/*
 * Keeps one shared list of themes plus fallback logo and dice-holder textures, used when the
 * current theme, AppState.theme, has no such file of its own. getInstance creates the instance on
 * the first call, and getTheme looks a theme up by name. The logo and dice-holder getters try the
 * theme's folder first, then a default under images/, caching each result. unload disposes every
 * theme's textures, empties the list and disposes the shared fallbacks.
 */
package app.jalnerex;

import app.model.AppLogger;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeManager
{
    public static ThemeManager instance;
    public final ArrayList themes;
    public Texture logo;
    public Texture diceHolder;
    
    public ThemeManager() {
        this.themes = new ArrayList();
    }
    
    public static ThemeManager getInstance() {
        if (ThemeManager.instance == null) {
            ThemeManager.instance = new ThemeManager();
        }
        return ThemeManager.instance;
    }
    
    /**
     * AppState.theme must be non-null. The theme's own dice holder wins; otherwise a shared default
     * from images/ is loaded once and cached here.
     */
    public final Texture getDiceHolder() {
        final Theme theme = AppState.theme;
        if (theme.diceHolder == null) {
            theme.diceHolder = theme.loadImage(String.valueOf(String.valueOf(theme.info.path)) + "/dice_holder.png");
        }
        Texture image = theme.diceHolder;
        if (image == null) {
            if (this.diceHolder == null) {
                this.diceHolder = Assets.loadImage("images/dice_holder.png");
            }
            image = this.diceHolder;
        }
        return image;
    }
    
    public final Texture getLogo() {
        // Same rule as getDiceHolder: AppState.theme must be non-null, and the theme's own logo
        // wins over the shared images/logo.png.
        final Theme theme = AppState.theme;
        if (theme.logo == null) {
            theme.logo = theme.loadImage(String.valueOf(String.valueOf(theme.info.path)) + "/logo.png");
        }
        Texture image = theme.logo;
        if (image == null) {
            if (this.logo == null) {
                this.logo = Assets.loadImage("images/logo.png");
            }
            image = this.logo;
        }
        return image;
    }
    
    public final Theme getTheme(final String name) {
        if (name != null && this.themes != null && !this.themes.isEmpty()) {
            for (final Theme theme : (ArrayList<Theme>) this.themes) {
                // Matching is exact and case-sensitive, since compareTo returns 0 only for equal
                // strings.
                if (name.compareTo(theme.info.name) == 0) {
                    return theme;
                }
            }
            // An unknown name falls back to the first theme in the list, so callers still get a
            // usable theme.
            AppLogger.error("Theme '" + name + "' not found!");
            return (Theme) this.themes.get(0);
        }
        // Reached for a null name or an empty list; callers must handle the null result.
        AppLogger.error("No themes!");
        return null;
    }
    
    public final void unload() {
        if (this.themes != null) {
            AppLogger.info("Unloading");
            final Iterator<Theme> iterator = this.themes.iterator();
            while (iterator.hasNext()) {
                iterator.next().unload();
            }
            // The list is emptied after its textures are disposed, so no disposed theme stays
            // reachable through getTheme.
            this.themes.clear();
        }
        if (this.logo != null) {
            this.logo.dispose();
            this.logo = null;
        }
        if (this.diceHolder != null) {
            this.diceHolder.dispose();
            this.diceHolder = null;
        }
    }
}
