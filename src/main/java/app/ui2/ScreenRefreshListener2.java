/*
 * Re-localizes a match result screen by calling its refreshTexts whenever the language changes.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ScreenRefreshListener2 implements LanguageListener {
    public final MatchResultScreen screen;

    public ScreenRefreshListener2(MatchResultScreen view) {
        this.screen = view;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        this.screen.refreshTexts();
    }
}
