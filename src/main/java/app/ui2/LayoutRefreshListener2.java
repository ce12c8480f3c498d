package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class LayoutRefreshListener2 implements LanguageListener {
    public final ScoreSheetLayout screen;

    public LayoutRefreshListener2(ScoreSheetLayout panel) {
        this.screen = panel;
    }

    /**
     * Row labels are updated before layout(), so the layout is computed with the new texts.
     */
    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        ScoreSheetLayout screen = this.screen;
        screen.setSideLabelNames();
        screen.layout();
    }
}
