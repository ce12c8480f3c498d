/*
 * On each history change, refreshes the stats of every LevelPanel in the owner's items list. The
 * owner is passed in as a CarouselLayout and stored as an ItemListLayout.
 */
package app.online;

import app.events.HistoryListener;
import java.util.ArrayList;

public final class ItemsRefreshCallback implements HistoryListener {
    public final ItemListLayout owner;

    public ItemsRefreshCallback(
            CarouselLayout ownerRef) {
        super();
        this.owner = ownerRef;
    }

    @Override
    public final void onHistoryChanged() {
        for (LevelPanel item : (ArrayList<LevelPanel>) owner.items) {
            item.refreshStats();
        }
    }
}
