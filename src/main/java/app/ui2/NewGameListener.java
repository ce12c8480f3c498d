/*
 * Language listener that sets the owning main menu's new-game button to the newly localized
 * NEW_GAME text on every language change.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class NewGameListener implements LanguageListener {
    public final MainMenuScreen menuScreen;

    public NewGameListener(MainMenuScreen screen) {
        this.menuScreen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent ev) {
        TextButton btn = this.menuScreen.newGameButton;
        String newGameText = AppState.localize("NEW_GAME");
        btn.setText(newGameText);
    }
}
