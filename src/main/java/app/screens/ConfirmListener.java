/*
 * Click handler on the settings screen that sends an error report through AppState when ClickGuard
 * accepts the click on sendButton.
 */
package app.screens;

import app.game3.SettingsScreenHolder;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ConfirmListener extends ClickListener {
    public final SettingsScreen screen;

    public ConfirmListener(SettingsScreenHolder screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // When ClickGuard rejects the click, no report is sent and nothing else happens.
        if(ClickGuard.accepts(this.screen.sendButton) == true) {
            AppState.sendErrorReport(null);
        }
    }
}
