/*
 * Session listener that answers every session change by asking its owner panel to reload its
 * items; the event argument is never read.
 */
package app.ui2;

import app.events.SessionEvent;
import app.events.SessionListener;
import app.screens.HostedScreen;

public final class ActionListener implements SessionListener
{
    public final LeaderboardPanel owner;
    
    public ActionListener(final HostedScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onSessionChanged(final SessionEvent sessionEvent) {
        this.owner.reloadItems();
    }
}
