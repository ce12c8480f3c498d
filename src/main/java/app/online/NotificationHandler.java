/*
 * Session listener for a pending buddy challenge. It logs every notification by name, but only
 * type 3 acts: it clears the popup's registration id and cancels registration. With a pending
 * session, it pauses it, queues the message, detaches itself, starts the game and vibrates for 100
 * ms. Without a session, it refreshes the popup and clears the challenge.
 */
package app.online;

import app.match.GameSession;
import app.model.AppLogger;
import messaging.GameMessage;
import game.service.EnumMappers;
import com.badlogic.gdx.Gdx;
import app.jalnerex.AppState;

public final class NotificationHandler extends GameSession.Listener {
    public final BuddyChallengePopup screen;

    public NotificationHandler(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(GameMessage event) {
        AppLogger.info("Notification: ".concat(EnumMappers.gameMessageName(event.type)));
        if (event.type == 3) {
            this.screen.registrationId = 0L;
            this.screen.cancelRegistration();
            GameSession controller = this.screen.pendingChallenge;
            if (controller == null) {
                AppLogger.warn("Null GameController");
                this.screen.onUpdate();
                this.screen.onChallengeCleared();
                return;
            }
            controller.setPaused(true);
            this.screen.pendingChallenge.pendingEvents.add(event);
            // Handed to the table: the queued state is played there, not caught here again.
            controller.listeners.remove(this);
            AppState.startGame(this.screen.pendingChallenge);
            Gdx.input.vibrate(100);
        }
    }
}
