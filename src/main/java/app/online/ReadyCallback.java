/*
 * When the timer finishes, tells a BuddyChallengePopup its challenge is cleared and then refreshes
 * it, skipping both calls once the popup is disposed.
 */
package app.online;

import app.model.Timer;

public final class ReadyCallback implements Timer.Listener {
    public final BuddyChallengePopup screen;

    public ReadyCallback(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public final void onFinish() {
        BuddyChallengePopup popup = this.screen;
        if (!popup.disposed) {
            popup.onChallengeCleared();
            popup.onUpdate();
        }

    }
}
