/*
 * Relays online-state changes to the buddy challenge popup, which resyncs its buddy list.
 */
package app.online;

import app.events.OnlineListener;

public final class ExitListener implements OnlineListener {
    public final BuddyChallengePopup screen;

    public ExitListener(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public void onOnlineChanged() {
        this.screen.syncBuddyList();
    }
}
