/*
 * Theme listener that tells its GameScreen to reload the dice textures on every theme change, so
 * the dice are redrawn in the new theme.
 */
package app.ui2;

import app.events.ThemeChangedEvent;
import app.events.ThemeListener;
import app.screens.PlayResultHandler;

public final class SceneActionHandler implements ThemeListener {
    public final GameScreen scene;

    public SceneActionHandler(GameScreen playResultHandler) {
        this.scene = playResultHandler;
    }

    @Override
    public final void onThemeChanged(ThemeChangedEvent themeChangedEvent) {
        this.scene.updateDiceTextures();
    }
}
