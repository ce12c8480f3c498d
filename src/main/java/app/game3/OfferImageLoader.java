/*
 * On each theme change, applies the new theme's background texture to the game screen's UI stage.
 */
package app.game3;

import app.events.ThemeChangedEvent;
import app.events.ThemeListener;
import app.jalnerex.Theme;
import app.jalnerex.UiHelper;

public final class OfferImageLoader implements ThemeListener {

    public final GameScreen game;

    public OfferImageLoader(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void onThemeChanged(final ThemeChangedEvent event) {
        // The theme is taken from the event, so the background always matches the theme just
        // announced.
        final Theme theme = event.theme;
        UiHelper.applyTexture(this.game.uiStage, theme.getBackground());
    }
}
