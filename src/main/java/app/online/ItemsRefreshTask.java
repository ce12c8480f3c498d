/*
 * On each user-data change, refreshes the stats of every LevelPanel in the owner's items list. The
 * owner is passed in as a CarouselLayout and stored as an ItemListLayout.
 */
package app.online;

import app.events.UserDataListener;
import java.util.ArrayList;

public final class ItemsRefreshTask implements UserDataListener {
    public final ItemListLayout owner;

    public ItemsRefreshTask(
            CarouselLayout ownerRef) {
        super();
        this.owner = ownerRef;
    }

    @Override
    public final void onUserDataChanged() {
        for (LevelPanel item : (ArrayList<LevelPanel>) owner.items) {
            item.refreshStats();
        }
    }
}
