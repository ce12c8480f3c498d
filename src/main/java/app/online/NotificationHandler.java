package app.online;

import app.match.GameSession;
import app.model.AppLogger;
import app.notification.GameNotification;
import app.util.Codec;
import app.jalnerex.AppState;

public final class NotificationHandler extends GameSession.Listener {
    public final BuddyChallengePopup screen;

    public NotificationHandler(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(GameNotification event) {
        AppLogger.info("Notification: ".concat(androidx.work.a_2.y(event.type)));
        // Only type 3 is acted on; other notification types are just logged.
        if (event.type == 3) {
            // Registration is cleared first, so it is dropped whether or not a challenge is
            // pending.
            this.screen.registrationId = 0L;
            this.screen.cancelRegistration();
            GameSession controller = this.screen.pendingChallenge;
            if (controller == null) {
                AppLogger.warn("Null GameController");
                this.screen.sendNotInMood();
                return;
            }
            // The session is paused and handed this notification before the game starts with it.
            controller.setPaused(true);
            this.screen.pendingChallenge.pendingEvents.add(event);
            AppState.startGame(this.screen.pendingChallenge);
            Codec.vibrate(100);
        }
    }
}
