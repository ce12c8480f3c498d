/*
 * Timer callback that BuddyChallengePopup queues after a buddy joins. When it fires, it resets the
 * popup to its initial state, but only if the popup is not disposed and the same session it was
 * armed for is still pending with a nonzero registration id.
 */
package app.online;

import app.match.GameSession2;
import app.model.AppLogger;
import app.model.Timer;

public final class InitialStateCallback implements Timer.Listener {
    public final BuddyChallengePopup widget;

    public InitialStateCallback(BuddyChallengePopup widget) {
        this.widget = widget;
    }

    @Override
    public final void onFinish() {
        GameSession2 currentGame;

        boolean matchedRegistration = !widget.disposed
                && (currentGame = widget.pendingChallenge) != null
                && widget.registrationId != 0L
                && currentGame.gameId == widget.registrationId;

        if(matchedRegistration) {
            AppLogger.warn("Setting initial state. RegistrationID: " + widget.registrationId);

            widget.checkReady();

            widget.onUpdate();
        }
    }
}
