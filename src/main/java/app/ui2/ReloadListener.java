/*
 * Rebuilds the friends panel's buddy rows whenever online status changes. Old rows are detached
 * and dropped, and one unselected MessageScreen row is created for each entry of PendingMessages'
 * pendingList. The panel and the screen's empty state are then refreshed.
 */
package app.ui2;

import app.events.OnlineListener;
import app.model.OnlineUserInfo;
import app.jalnerex.PendingMessages;
import java.util.ArrayList;
import java.util.List;

public final class ReloadListener implements OnlineListener
{
    public final FriendsScreen owner;
    
    public ReloadListener(final FriendsScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onOnlineChanged() {
        final FriendsScreen owner = this.owner;
        final BuddiesPanel panel = owner.friendList;
        final List<OnlineUserInfo> pending = PendingMessages.getInstance().pendingList;
        final ArrayList<PlayerRow> rows = panel.buddies;
        // Rows leave the panel before the list is cleared, so no stale actor stays on screen; an
        // empty pendingList leaves the buddy list empty.
        for (final PlayerRow playerRow : rows) {
            panel.removeActor(playerRow);
        }
        rows.clear();
        for (final OnlineUserInfo info : pending) {
            final PlayerRow row = new MessageScreen(info);
            row.selected = false;
            row.layout();
            rows.add(row);
            panel.addActor(row);
        }
        panel.layout();
        owner.updateEmptyState();
    }
}
