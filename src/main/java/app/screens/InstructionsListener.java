/*
 * Language-change listener for the instructions screen. It refreshes every segment of the screen's
 * column layout so their text is rebuilt, then resets the title to the localized INSTRUCTIONS
 * string.
 */
package app.screens;

import app.jalnerex.AppState;
import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.ui2.InstructionsPanel;

public final class InstructionsListener implements LanguageListener {
    public final InstructionsScreen screen;

    public InstructionsListener(InstructionsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        InstructionsScreen screen = this.screen;
        InstructionsPanel[] segments = screen.instructionsPanel.segments;

        for (InstructionsPanel seg : segments) {
            seg.refresh();
        }

        screen.setTitle(AppState.localize("INSTRUCTIONS"));
    }
}
