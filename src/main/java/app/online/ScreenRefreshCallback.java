/*
 * Passes each online-status change to the owner's updateCounts. The owner is passed in as a
 * CarouselLayout.
 */
package app.online;

import app.events.OnlineListener;

public final class ScreenRefreshCallback implements OnlineListener {
    public final ItemListLayout owner;

    public ScreenRefreshCallback(
            CarouselLayout ownerRef) {
        super();
        this.owner = ownerRef;
    }

    @Override
    public final void onOnlineChanged() {
        owner.updateCounts();
    }
}
