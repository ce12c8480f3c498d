/*
 * Settles a CarouselScreen on its current level popup. It shows only the current popup widget and
 * hides the others, then refreshes the buddy count and navigation visibility, and calls
 * onCarouselReady last.
 */
package app.online;

import java.util.Iterator;

public final class LevelSelectRunnable implements Runnable {
    public final CarouselScreen screen;

    public LevelSelectRunnable(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        CarouselScreen carousel = this.screen;
        Iterator<LevelScreen> iterator = carousel.popupWidgets.iterator();

        // Only the current widget stays visible
        while(iterator.hasNext()) {
            LevelScreen widget = iterator.next();
            // Identity comparison, so only the exact currentPopupWidget instance stays visible.
            widget.setVisible(widget == carousel.currentPopupWidget);
        }

        carousel.refreshBuddyCount();
        carousel.updateNavVisibility();
        carousel.onCarouselReady();
    }
}
