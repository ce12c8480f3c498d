/*
 * Acts as the join timeout for an online popup. When the timer fires, it resets the popup only if
 * the popup is not disposed, still has a session, and that session's gameId equals the recorded
 * non-zero registration id.
 */
package app.online;

import app.model.AppLogger;
import app.model.Timer;

public final class SetupStateCallback implements Timer.Listener {

    public final OnlineLevelPopupWidget popup;

    public SetupStateCallback(OnlineLevelPopupWidget popup) {
        this.popup = popup;
    }

    @Override public final void onFinish() {
        final OnlineLevelPopupWidget popup = this.popup;
        if (popup.disposed) {
            return;
        }

        final MatchSession session = popup.session;
        if (session == null) {
            return;
        }
        final long registrationId = popup.registrationId;
        // GameNotificationListener zeroes registrationId when the game message arrives, so a timer
        // that outlives that point does nothing.
        if (registrationId == 0 || session.gameId != registrationId) {
            return;
        }
        AppLogger.warn("Setting initial state. RegistrationID: " + popup.registrationId);

        popup.checkReady();
        popup.onUpdate();
        popup.onFinished();
    }
}
