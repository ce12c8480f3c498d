package app.online;

import app.events.CloseListener;

/**
 * Refreshes the screen's badge counts when the close event fires.
 */
public final class ScreenCloseCallback2 implements CloseListener {
    public final CarouselScreen screen;

    public ScreenCloseCallback2(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClosed() {
        screen.updateBadgeCounts();
    }
}
