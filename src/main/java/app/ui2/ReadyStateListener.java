/*
 * Enables the match result screen's collect button when a boolean payload's flag is true and
 * disables it when false; nothing happens while the button is null.
 */
package app.ui2;

import app.events.BooleanPayload;
import app.events.BooleanPayloadListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public final class ReadyStateListener implements BooleanPayloadListener {
    public final MatchResultScreen screen;

    public ReadyStateListener(MatchResultScreen view) {
        this.screen = view;
    }

    @Override
    public final void onBooleanPayload(BooleanPayload payload) {
        boolean readonly = payload.flag;
        Button button = this.screen.collectButton;
        if (button != null) {
            button.setDisabled(!readonly);
        }

    }
}
