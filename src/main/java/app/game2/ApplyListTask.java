/*
 * Runnable that stores a parsed per-level list as Settings.videoRewardsPerLevel and then announces
 * the change with a ReloadEvent on the app dispatcher.
 */
package app.game2;

import app.events.AppEventBus;
import app.events.ReloadEvent;
import app.events.VideoRewardsPerLevelNotifier;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import com.badlogic.gdx.Gdx;
import java.util.ArrayList;
import java.util.List;

public final class ApplyListTask implements Runnable {
   public final List list;
   
   public ApplyListTask (ArrayList list) {
      
      this.list = list;
   }
   
   @Override
   public final void run() {
      Settings.videoRewardsPerLevel = this.list;
      AppEventBus appEventBus = AppState.dispatcher;
      ReloadEvent reloadEvent = new ReloadEvent();
      // The notifier is posted rather than run directly, so listeners hear of the new list on a
      // later render-thread pass than the one that stored it.
      Gdx.app.postRunnable(new VideoRewardsPerLevelNotifier(appEventBus, reloadEvent));
   }
}
