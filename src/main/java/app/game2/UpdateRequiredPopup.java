/*
 * Popup shown when an update is required. Confirming closes it and, when the queued Timer
 * finishes, opens the app's store page through the Android Net backend; UpdateCheckTask has
 * already closed the connections before showing it.
 */
package app.game2;

import app.model.Timer;
import app.ui.ConfirmPopup2;
import app.jalnerex.AppState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;

public final class UpdateRequiredPopup extends ConfirmPopup2 {
   
   public UpdateRequiredPopup (String str) {
      super(str, 1);
   }
   
   @Override
   public final void onOfferChanged () {
      // Open the store page after a short delay
      AppState.actionQueue.add(new Timer(new Timer.Listener() {
         
         @Override
         public final void onFinish() {
            ((AndroidNet)Gdx.net).openURI("https://play.google.com/store/apps/details?id=com.example.dicegame");
         }
      }, 0.5f, 0.0f));
      close();
   }
}
