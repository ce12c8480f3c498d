package app.ui2;

import app.events.HistoryChangeListener;
import app.screens.HostedScreen;

public final class RefreshListener implements HistoryChangeListener
{
    public final LeaderboardPanel owner;
    
    public RefreshListener(final HostedScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onHistoryChanged() {
        // Any history change reloads the whole list.
        this.owner.reloadItems();
    }
}
