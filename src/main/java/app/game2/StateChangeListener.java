/*
 * Reacts to auth state changes from the session state machine. State 4 runs the signed-in work:
 * reconnect callbacks after a resume, dropping game data that belongs to another player, sending
 * the nickname, registering stores, sending the reward callback, and starting LogCleanupTask
 * guarded by pushPending. State 2 with waiting state 2 fetches the sos file unless an update is
 * required, and state 5 restarts the platform connection. Every state ends with an online-state
 * refresh.
 */
package app.game2;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.events.SessionEvent;
import app.events.SessionListener;
import app.events.SyncEvent;
import app.model.AppLogger;
import app.model.RewardVideoTracker;
import app.scoring.StateMachine;
import app.store.AppStore;
import app.store.StoreManager;
import app.jalnerex.AppState;
import app.jalnerex.ConnectionManager;
import app.jalnerex.GameClient;
import app.connection.Connection;
import java.util.ArrayList;
import java.util.List;

public final class StateChangeListener implements SessionListener {
   
   public final JalnerexGame game;
   
   public StateChangeListener (JalnerexGame game) {
      super();
      this.game = game;
   }
   
   @Override
   public final void onSessionChanged(SessionEvent sessionEvent) {
      StateMachine stateMachine = sessionEvent.session;
      AppLogger.info("State: " + EnumMappings.authStateName(stateMachine.state));
      if (stateMachine.state == 4) {
         // The flag is cleared before the callbacks, so each pending resume notifies the
         // connections only once.
         if (this.game.waitingForResume) {
            this.game.waitingForResume = false;
            for (Connection connectionClient : (ArrayList<Connection>)ConnectionManager.getInstance().connections)
               connectionClient.onReconnected(); 
         } 
         long l = AppState.getUserId();
         // Game data is dropped only when it exists and its playerId differs from the current user
         // id; the SyncEvent tells listeners the user data changed.
         if (AppState.gameData != null && AppState.gameData.playerId != l) {
            AppLogger.info("User changed. ID: " + l + ".  Prev: " + AppState.gameData.playerId);
            AppState.gameData = null;
            AppState.dispatcher.addUserDataChange(new SyncEvent());
         } 
         GameClient.getInstance().sendNickname(null);
         StoreManager storeManager = StoreManager.getInstance();
         DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider)AppState.getPlatformHelper();
         List<AppStore> list = deviceInfoProvider.notificationTypes;
         if (list != null)
            for (AppStore appStore : list)
               storeManager.addStore(appStore, true);  
         RewardVideoTracker.sendRewardCallback();
         JalnerexGame jalnerexGame = this.game;
         // Start the background task only once
         synchronized (jalnerexGame) {
            if (!jalnerexGame.pushPending) {
               jalnerexGame.pushPending = true;
               LogCleanupTask startupTask = new LogCleanupTask(jalnerexGame);
               (new Thread(startupTask)).start();
            } 
         } 
      } else if (stateMachine.state == 2 && stateMachine.waitingState == 2) {
         // updateRequired is set by UpdateCheckTask when a required update is found; after that,
         // the sos file is no longer fetched from here.
         if (!this.game.updateRequired)
            this.game.fetchSosFile(); 
      } else if (stateMachine.state == 5) {
         this.game.startPlatformConnection(3.0F);
      } 
      AppState.updateOnlineState();
   }
}
