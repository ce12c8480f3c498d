package app.online;

import app.util.Codec;

public final class PrevButtonListener extends f2.f_2 {
    public final CarouselScreen screen;

    public PrevButtonListener(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public void l(final c2.f_2 event, float x, float y) {
        // Steps back one popup widget, but only while the prev button is enabled.
        if (Codec.isEnabled(this.screen.prevButton)) {
            CarouselScreen.navigatePopup(this.screen, true);
        }
    }
}
