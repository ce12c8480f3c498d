package app.screens;

import app.stages.SettingsView;
import app.jalnerex.AppState;
import input.UiEvent;
import scene.Codec;
import utils.ClickHandler;

public final class ConfirmListener extends ClickHandler {
    public final SettingsScreen screen;

    public ConfirmListener(SettingsView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        // Sends an error report with a null argument, only while the send button accepts clicks.
        if(Codec.canClick(this.screen.sendButton) == true) {
            AppState.sendErrorReport(null);
        }
    }
}
