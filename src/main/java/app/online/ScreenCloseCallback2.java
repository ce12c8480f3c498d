/*
 * Online-status listener that asks the given CarouselScreen to recount its badges whenever the
 * online state changes.
 */
package app.online;

import app.events.OnlineListener;

public final class ScreenCloseCallback2 implements OnlineListener {
    public final CarouselScreen screen;

    public ScreenCloseCallback2(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onOnlineChanged() {
        screen.updateBadgeCounts();
    }
}
