/*
 * Logs each session message and starts the stored StartErrorH2HGame session when a type 3 message
 * arrives; unlike ActivateMainScreenListener, it leaves the main screen's intro state untouched.
 */
package app.game2;

import app.match.GameSession;
import app.match.GameSession2;
import app.model.AppLogger;
import app.jalnerex.AppState;
import messaging.GameMessage;
import game.service.EnumMappers;

public final class GameNotificationListener extends GameSession.Listener {
   
   public final GameSession2 game;
   
   public GameNotificationListener (StartErrorH2HGame startErrorH2HGame) {
      super();
      this.game = startErrorH2HGame;
   }
   
   @Override
   public final void onEvent(GameMessage notification) {
      AppLogger.info("Notification: " + EnumMappers.gameMessageName(notification.type));
      if (notification.type == 3)
        AppState.startGame(this.game);
   }
}
