package app.online;

import app.events.CountsChangedListener;

public final class ScreenRefreshCallback implements CountsChangedListener {
    public final ItemListLayout owner;

    public ScreenRefreshCallback(
            CarouselLayout ownerRef) {
        super();
        this.owner = ownerRef;
    }

    @Override
    public final void onChanged() {
        // Count changes are passed straight to the owner's updateCounts.
        owner.updateCounts();
    }
}
