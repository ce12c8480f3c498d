/*
 * Listens to a game session. When a type 3 message arrives, it marks the main screen's intro as
 * finished and starts the stored StartErrorBetGame session through AppState.startGame; other
 * message types are only logged.
 */
package app.game2;

import app.game3.GameScreen;
import app.match.GameSession;
import app.match.GameSession2;
import app.model.AppLogger;
import app.jalnerex.AppState;
import messaging.GameMessage;
import game.service.EnumMappers;

public final class ActivateMainScreenListener extends GameSession.Listener {
   
   public final GameSession2 game;
   
   public ActivateMainScreenListener (StartErrorBetGame startErrorBetGame) {
      super();
      this.game = startErrorBetGame;
   }
   
   @Override
   public final void onEvent(GameMessage notification) {
      AppLogger.info("Notification: " + EnumMappers.gameMessageName(notification.type));
      if (notification.type == 3) {
         GameScreen gameScreen = AppState.mainScreen;
         if (gameScreen != null) {
            if (!gameScreen.introDone) {
               gameScreen.introDone = true;
               gameScreen.setAnimating(false);
               gameScreen.homeView.introFinished = true;
            } 
         } else {
            AppLogger.error("ActivateMainScreen. No main screen!");
         } 
         // Runs whether or not a main screen was found; a missing screen only produces the error
         // log above.
         AppState.startGame(this.game);
      } 
   }
}
