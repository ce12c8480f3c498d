/*
 * Confirmation popup that offers to resume unfinished game sessions. Accepting walks the sessions
 * from the end of the list and builds online or offline game info for the first one that resolves
 * against the loaded game configs. That session is queued as a GameSession2 on
 * game.pendingScreens, its session id is sent via sendNickname, and the loading view is shown.
 * Declining records every offered session id in the removedVariations set and saves it through
 * Settings.saveCancelled. Both paths log an analytics event and close the popup.
 */
package app.game2;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import app.game.Payouts;
import app.match.GameSession2;
import app.model.AppLogger;
import app.protocol.GameSessionListReply;
import app.ui.ConfirmPopup2;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.Settings;
import app.rules.Region;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import app.modes.OfflineGameInfo;
import app.modes.OnlineGameInfo;
import util.IntArrays;

public final class ResumeGameConfirmation extends ConfirmPopup2 {
   
   /**
    * GameSessionListReply.GameSessionInfo entries offered to the player; only read here.
    */
   public final List confirmations;
   
   /**
    * Session ids the player has declined. This is the same set the caller passed in, so ids added
    * here are visible to the caller.
    */
   public final Set removedVariations;
   
   public final JalnerexGame game;
   
   public ResumeGameConfirmation (JalnerexGame game, String text, List confirmations, HashSet removedVariations) {
      super(text, 1);
      this.game = game;
      this.confirmations = confirmations;
      this.removedVariations = removedVariations;
   }
   
   @Override
   public final void onOfferChanged() {
      HashMap<String,String> hashMap = EnumMappings.singletonMap("status", "accepted");
      ((DeviceInfoProvider)AppState.getPlatformHelper()).logEvent("resume_game_confirmation", hashMap);
      List list = this.confirmations;
      // Newest first; stop at the first game that could be resumed
      for (int i = list.size() - 1; i >= 0; i--) {
         // Becomes true once a session has been queued; it ends the loop and triggers the loading
         // view.
         boolean bool;
         GameSessionListReply.GameSessionInfo gameSessionInfo = (GameSessionListReply.GameSessionInfo)list.get(i);
         Region region = gameSessionInfo.getType();
         int j = gameSessionInfo.getModeId();
         // A missing type or a zero mode id skips this session, and the loop moves on to the
         // previous entry.
         if (region == null || j == 0) {
            AppLogger.error("Invalid mode/type!");
            bool = false;
         } else {
            AppLogger.info("Mode: " + EnumMappings.gameTypeName(j) + ". Variation: " + region);
            // The mode id is mapped to an ordinal. 0 is rejected and logged as Training, 1 takes
            // the online path, 2 takes the offline path, and any other value skips the session.
            int k = IntArrays.ordinal(j);
            if (k != 0) {
               ArrayList pendingScreens = this.game.pendingScreens;
               if (k != 1) {
                  if (k != 2) {
                     bool = false;
                  } else {
                     OfflineGameInfo offlineGameInfo = null;
                     // The offline path also needs mode id 3 and risk data; without them
                     // offlineGameInfo stays null and the session is skipped.
                     if (gameSessionInfo.getModeId() != 3) {
                        AppLogger.error("Invalid game mode: " + EnumMappings.gameTypeName(gameSessionInfo.getModeId()));
                     } else if (gameSessionInfo.risk == null) {
                        AppLogger.error("No risk data!");
                     } else {
                        GameDataAdapter gameDataAdapter = AppState.gameData;
                        GameConfigAdapter gameConfigAdapter = AppState.findGameDataEntry(gameSessionInfo.getType());
                        if (gameConfigAdapter == null) {
                           AppLogger.error("No GameConfig found for variation: " + gameSessionInfo.getType());
                        } else if (gameDataAdapter == null) {
                           AppLogger.error("No GameData!");
                        } else {
                           List<Payouts> levels = gameDataAdapter.levels;
                           if (levels != null) {
                              Payouts.Bet bet = null;
                              Payouts.Multiplier multiplier = null;
                              // Searches the levels in order for both the bet matching risk.betId
                              // and the multiplier matching risk.mulId, and stops at the first
                              // level that holds both. Example: if level A has the bet but not the
                              // multiplier and level B has both, B's pair is used; a bet from one
                              // level is never paired with a multiplier from another.
                              for (Payouts level : levels) {
                                 bet = AppState.findLevelStage(level, gameSessionInfo.risk.betId);
                                 multiplier = AppState.findLevelOption(level, gameSessionInfo.risk.mulId);
                                 if (bet != null && multiplier != null)
                                    break; 
                              } 
                              // If the loop ran out without a match, both values come from the
                              // last level, so at least one is null here and the session is
                              // skipped.
                              if (bet != null && multiplier != null) {
                                 offlineGameInfo = new OfflineGameInfo();
                                 offlineGameInfo.config = gameConfigAdapter;
                                 offlineGameInfo.bet = bet;
                                 offlineGameInfo.multiplier = multiplier;
                                 offlineGameInfo.gameSessionId = gameSessionInfo.id;
                                 offlineGameInfo.isPrivate = true;
                              } else {
                                 AppLogger.error("Bet and multiplier not found!");
                              } 
                           } else {
                              AppLogger.error("No Levels!");
                           } 
                        } 
                     } 
                     if (offlineGameInfo == null) {
                        AppLogger.error("GetBetGameSettingsForActiveGame failed!");
                        bool = false;
                     } else {
                        // The session is only added to pendingScreens here; this method does not
                        // start it.
                        pendingScreens.add(new GameSession2(offlineGameInfo));
                        GameClient.getInstance().sendNickname(offlineGameInfo.gameSessionId);
                        bool = true;
                     } 
                  } 
               } else {
                  OnlineGameInfo onlineGameInfo1 = null;
                  GameConfigAdapter gameConfigAdapter = AppState.findGameDataEntry(gameSessionInfo.getType());
                  if (gameConfigAdapter == null) {
                     AppLogger.error("No GameConfig found for variation: " + gameSessionInfo.getType());
                  } else {
                     OnlineGameInfo onlineGameInfo = new OnlineGameInfo();
                     onlineGameInfo.config = gameConfigAdapter;
                     onlineGameInfo.gameSessionId = gameSessionInfo.id;
                     onlineGameInfo.isPrivate = true;
                     try {
                        // The match id and match config id arrive as strings. A null or malformed value throws
                        // NumberFormatException and the game is skipped.
                        onlineGameInfo.matchId = Long.parseLong(gameSessionInfo.matchId);
                        // If matchId parses but matchConfigId does not, onlineGameInfo1 is still
                        // null, so a half-filled info is never queued.
                        onlineGameInfo.matchConfigId = Integer.parseInt(gameSessionInfo.matchConfigId);
                        onlineGameInfo1 = onlineGameInfo;
                     } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                     } 
                  } 
                  if (onlineGameInfo1 == null) {
                     AppLogger.error("GetH2HGameSettingsForActiveGame failed!");
                     bool = false;
                  } else {
                     pendingScreens.add(new GameSession2(onlineGameInfo1));
                     GameClient.getInstance().sendNickname(onlineGameInfo1.gameSessionId);
                     bool = true;
                  } 
               } 
            } else {
               AppLogger.error("Unsupported mode: Training");
               bool = false;
            } 
         } 
         // If no session resolves, the loop runs out without showing the loading view and the
         // popup just closes.
         if (bool) {
            AppState.showLoadingView();
            break;
         } 
      } 
      close();
   }
   
   @Override
   public final void onPlayerChanged() {
      HashMap<String,String> hashMap = EnumMappings.singletonMap("status", "cancelled");
      ((DeviceInfoProvider)AppState.getPlatformHelper()).logEvent("resume_game_confirmation", hashMap);
      // Every offered id is added, including ones that were never tried; the set ignores ids
      // already present from earlier declines.
      for (Iterator iterator = this.confirmations.iterator(); iterator.hasNext();)
         this.removedVariations.add(((GameSessionListReply.GameSessionInfo)iterator.next()).id); 
      // The whole set, not just this batch, is passed to saveCancelled.
      Settings.saveCancelled(this.removedVariations);
      close();
   }
}
