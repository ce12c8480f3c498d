/*
 * Session listener that ignores the event's contents and has the owning result layout recompute
 * which of its controls are enabled after each session change.
 */
package app.ui2;

import app.events.SessionEvent;
import app.events.SessionListener;

public final class ReturnListener implements SessionListener
{
    public final OnlineResultLayout owner;
    
    public ReturnListener(final OnlineResultLayout owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onSessionChanged(final SessionEvent sessionEvent) {
        this.owner.updateEnabledState();
    }
}
