/*
 * History listener that asks the given CarouselScreen to recount its badges whenever the history
 * changes.
 */
package app.online;

import app.events.HistoryListener;

public final class ScreenDismissCallback implements HistoryListener {
    public final CarouselScreen screen;

    public ScreenDismissCallback(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onHistoryChanged() {
        screen.updateBadgeCounts();
    }
}
