package app.online;

import app.events.DismissListener;

/**
 * Refreshes the screen's badge counts when the dismiss event fires.
 */
public final class ScreenDismissCallback implements DismissListener {
    public final CarouselScreen screen;

    public ScreenDismissCallback(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onDismissed() {
        screen.updateBadgeCounts();
    }
}
