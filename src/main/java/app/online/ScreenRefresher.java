/*
 * Runnable that clears the CarouselScreen's isClosing flag first. It then refreshes the buddy
 * count and the navigation visibility, and finally runs the popup-closed and carousel-ready hooks
 * in that order.
 */
package app.online;

public final class ScreenRefresher implements Runnable {
    public final CarouselScreen owner;

    public ScreenRefresher(CarouselScreen ownerRef) {
        super();
        this.owner = ownerRef;
    }

    @Override
    public final void run() {
        CarouselScreen owner = this.owner;
        owner.isClosing = false;
        owner.refreshBuddyCount();
        owner.updateNavVisibility();
        owner.onPopupClosed();
        owner.onCarouselReady();
    }
}
