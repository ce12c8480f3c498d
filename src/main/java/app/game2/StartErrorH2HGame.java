/*
 * Game session built from online info whose start hook only logs GameStartError;
 * GameNotificationListener holds one and hands it to AppState.startGame.
 */
package app.game2;

import app.match.GameSession2;
import app.model.AppLogger;
import app.modes.OnlineGameInfo;

public final class StartErrorH2HGame extends GameSession2 {
   
   public StartErrorH2HGame (OnlineGameInfo onlineGameInfo) {
      super(onlineGameInfo);
   }
   
   @Override
   public final void onStart() {
      AppLogger.error("GameStartError");
   }
}
