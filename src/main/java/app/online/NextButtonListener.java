package app.online;

import app.util.Codec;

public final class NextButtonListener extends f2.f_2 {
    public final CarouselScreen screen;

    public NextButtonListener(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public void l(final c2.f_2 event, float x, float y) {
        // Steps forward one popup widget, but only while the next button is enabled.
        if (Codec.isEnabled(this.screen.nextButton)) {
            CarouselScreen.navigatePopup(this.screen, false);
        }
    }
}
