/*
 * Forwards each app.events history-change notification to the owning LeaderboardPanel, which
 * reloads all its items in response.
 */
package app.ui2;

import app.screens.HostedScreen;

public final class HistoryChangeListener implements app.events.HistoryChangeListener
{
    public final LeaderboardPanel owner;
    
    public HistoryChangeListener(final HostedScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onHistoryChanged() {
        // Any history change reloads the whole list.
        this.owner.reloadItems();
    }
}
