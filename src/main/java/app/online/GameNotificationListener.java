/*
 * Reacts to match session messages for an online level popup and acts only on type 3. It cancels
 * the pending registration timeout, fills the waiting panel with the opponent, and pauses the
 * session with the message queued. It then detaches itself and schedules a one-second timer. When
 * the timer fires, it hands the session to AppState.startGame, unless the popup was disposed or
 * lost its session in the meantime.
 */
package app.online;

import inputstate.ClickGuard;
import app.match.GameSession;
import messaging.GameMessage;
import game.service.EnumMappers;
import app.model.AppLogger;
import app.model.Timer;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import app.jalnerex.SyncState;

public final class GameNotificationListener extends GameSession.Listener {

    public final OnlineLevelPopupWidget popup;

    public GameNotificationListener(OnlineLevelPopupWidget popup) {
        this.popup = popup;
    }

    @Override public final void onEvent(final GameMessage event) {
        AppLogger.info("Notification: ".concat(EnumMappers.gameMessageName(event.type)));
        if (event.type == 3) {
            final OnlineLevelPopupWidget popup = this.popup;
            // Zeroing the id and cancelling the registration drops the queued SetupStateCallback
            // timer, so that timeout cannot reset the popup while the game is being started.
            popup.registrationId = 0;
            popup.cancelRegistration();

            final MatchSession s = popup.session;
            if (s == null) {
                AppLogger.warn("Null GameController");
                popup.onUpdate();
                popup.onFinished();
            } else {
                SyncState currentUser = AppState.currentUser;
                if (currentUser != null) {
                    // Each profile whose coins differ from the current user's startTime is written
                    // to the panel. If several qualify, the last one is what stays shown.
                    for (PlayerProfile round : s.rounds) {
                        if (round.coins != currentUser.startTime) {
                            popup.waitingPanel.setOpponent(round.level, round.nickname);
                        }
                    }
                }
                s.setPaused(true);
                s.pendingEvents.add(event);
                // Handed to the table: the queued state is played there, not caught here again.
                s.listeners.remove(this);

                // Blocks clicks for 1000 ms while the delayed start is pending.
                ClickGuard.block(1000);

                Timer timer = new Timer(new Timer.Listener() {
                    @Override public final void onFinish() {
                        final OnlineLevelPopupWidget popup = GameNotificationListener.this.popup;
                        if (popup.disposed) {
                            return;
                        }
                        final MatchSession s = popup.session;
                        if (s == null) {
                            AppLogger.warn("Null GameController");
                            popup.onUpdate();
                            popup.onFinished();
                            return;
                        }

                        AppState.startGame(s);

                        ClickGuard.block(100);
                    }
                }, 1.0f, 0.0f);
                AppState.actionQueue.add(timer);
            }
        }
    }
}
