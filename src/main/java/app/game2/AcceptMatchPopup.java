/*
 * Dialog for an incoming match request that reports the player's choice for the pending match id
 * through GameClient.sendScore. With goToPawScreen set, onShow and onHide only close the dialog
 * and onOpen shows a localized note instead. Otherwise onShow sends code 1, onHide sends code 2
 * and drops the match from the game's screen list, and onOpen warns when the main screen still has
 * board work pending.
 */
package app.game2;

import app.ui.ChallengeDialog;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import game.protocol.MatchRequest;
import java.util.ArrayList;

public final class AcceptMatchPopup extends ChallengeDialog {
   
   public final boolean goToPawScreen;
   
   public final MatchRequest pendingMatch;
   
   public final JalnerexGame game;
   
   public AcceptMatchPopup (JalnerexGame game, ChallengeDialog.ChallengeData challengeData, boolean goToPawScreen, MatchRequest pendingMatch) {
      super(challengeData);
      this.game = game;
      this.goToPawScreen = goToPawScreen;
      this.pendingMatch = pendingMatch;
   }
   
   @Override
   public final void onHide() {
      // ArrayList.remove by object removes the first equal entry and leaves the list unchanged if
      // the match is not in it.
      if (!this.goToPawScreen) {
         ArrayList gameScreens = this.game.gameScreens;
         gameScreens.remove(this.pendingMatch);
         GameClient.getInstance().sendScore(this.pendingMatch.matchId, 2);
      } 
      close();
   }
   
   @Override
   public final void onOpen() {
      super.onOpen();
      if (this.goToPawScreen) {
         String str = AppState.localize("ASYNC_GO_TO_PAW_SCREEN");
         this.infoLabel.setText(str);
         Label label = this.infoLabel;
         // The visible flag keeps the label from being added twice.
         if (!label.isVisible()) {
            label.setVisible(true);
            addActor(label);
         } 
         invalidate();
      } else if (this.game.mainScreen.hasPendingBoardWork()) {
         String str = AppState.localize("ACCEPT_WILL_FORFEIT_CURRENT_MATCH");
         this.infoLabel.setText(str);
         Label label = this.infoLabel;
         if (!label.isVisible()) {
            label.setVisible(true);
            addActor(label);
         } 
         invalidate();
      } 
   }
   
   @Override
   public final void onShow() {
      if (!this.goToPawScreen)
         GameClient.getInstance().sendScore(this.pendingMatch.matchId, 1); 
      close();
   }
}
