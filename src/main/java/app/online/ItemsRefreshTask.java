package app.online;

import app.events.StatsLoadedListener;
import java.util.ArrayList;

public final class ItemsRefreshTask implements StatsLoadedListener {
    public final ItemListLayout owner;

    public ItemsRefreshTask(
            CarouselLayout ownerRef) {
        super();
        this.owner = ownerRef;
    }

    /**
     * When stats finish loading, every panel in the owner's items calls refreshStats.
     */
    @Override
    public final void onLoaded() {
        for (LevelPanel item : (ArrayList<LevelPanel>) owner.items) {
            item.refreshStats();
        }
    }
}
