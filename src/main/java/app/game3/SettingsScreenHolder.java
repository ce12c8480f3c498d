/*
 * Settings screen subclass whose only addition is a reference to the owning game screen.
 */
package app.game3;

import app.screens.SettingsScreen;

public final class SettingsScreenHolder extends SettingsScreen {
    public final GameScreen game;

    public SettingsScreenHolder(final GameScreen gameScreen) {
        this.game = gameScreen;
    }
}
