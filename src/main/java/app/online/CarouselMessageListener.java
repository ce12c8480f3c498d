/*
 * Language-change listener that re-reads the localized top and bottom carousel messages into the
 * given CarouselScreen's two labels whenever the language changes.
 */
package app.online;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class CarouselMessageListener implements LanguageListener {
    public final CarouselScreen screen;

    public CarouselMessageListener(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent ev) {
        screen.topMessage.setText(AppState.localize("CAROUSEL_MESSAGE_TOP"));
        screen.bottomMessage.setText(AppState.localize("CAROUSEL_MESSAGE_BOTTOM"));
    }
}
