/*
 * Forwards matchmaking session callbacks to the owning popup. On join it records the session's
 * game id as the registration id and queues a SetupStateCallback timeout. On either start callback
 * it resets the popup to stake selection and calls its onFinished hook.
 */
package app.online;

import app.match.GameSession2;
import app.model.AppLogger;
import app.model.Timer;
import app.modes.OnlineGameInfo;
import app.jalnerex.AppState;

public final class MatchSession extends GameSession2 {

    public final OnlineLevelPopupWidget widget;

    public MatchSession(OnlineLevelPopupWidget widget, OnlineGameInfo initialInfo) {
        super(initialInfo);
        this.widget = widget;
    }

    @Override public final void onJoined() {
        String message = AppState.localize("ONLINE_PLAYER_FOUND");
        widget.waitingPanel.statusLabel.setText(message);

        widget.registrationId = widget.session.gameId;
        if (widget.registrationId == 0) {
            AppLogger.warn("No registration id");
            widget.onUpdate();
            widget.onFinished();
        } else {
            AppLogger.info("RegistrationId: " + widget.registrationId);
            // Cancelling first removes any earlier timeout, so pendingTask and the action queue
            // hold at most one SetupStateCallback for this popup.
            widget.cancelRegistration();
            widget.pendingTask = new Timer(new SetupStateCallback(widget), 20, 0);
            AppState.actionQueue.add(widget.pendingTask);
        }
    }

    @Override public final void onStarted() {
        widget.onUpdate();
        widget.onFinished();
    }

    @Override public final void onStart() {
        widget.onUpdate();
        widget.onFinished();
    }
}
