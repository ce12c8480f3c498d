/*
 * Shows the reward popup that matches Settings.rewardsType. Types 2 and 4 use the rewardsPdb
 * amount in a BonusTimeoutHandler, types 3 and 7 use the rewardsCra amount in a VideoRewardDialog,
 * and types 5 and 6 use a multiplied rewardsCra in a DoubledRewardDialog. A zero or negative
 * amount is logged and no popup appears; any other type does nothing.
 */
package app.game2;

import app.compat.EnumMappings;
import app.events.Callback3;
import app.model.AppLogger;
import app.ui.DoubledRewardDialog;
import app.ui.VideoRewardDialog;
import app.jalnerex.AppState;
import app.jalnerex.Settings;

public final class VideoRewardTask implements Callback3 {
   
   public final JalnerexGame game;
   
   public VideoRewardTask (JalnerexGame game) {
      super();
      this.game = game;
   }
   
   @Override
   public final void onCallback() {
      int rewardType = Settings.rewardsType;
      if (rewardType == 2 || rewardType == 4) {
         long l = Settings.rewardsPdb;
         if (l <= 0L) {
            AppLogger.warn("Invalid ProgressiveDailyBonusAward: " + l);
            return;
         } 
         AppState.showPopup(new BonusTimeoutHandler(l, rewardType), null);
      } else if (rewardType != 5 && rewardType != 6) {
         if (rewardType == 3 || rewardType == 7) {
            long l = Settings.rewardsCra;
            if (l <= 0L) {
               AppLogger.warn("VideoRewardType: " + EnumMappings.bonusPolicyName(rewardType) + ". Invalid amount: " + l);
               return;
            } 
            AppState.showPopup(new VideoRewardDialog(l, rewardType), null);
         } 
      } else {
         // Multiplied reward: triple for type 5, double for type 6
         long l;
         // Example: a rewardsCra of 100 gives 300 for type 5 and 200 for type 6; a rewardsCra of 0
         // gives 0, which is rejected below.
         if (rewardType == 5) {
            l = Settings.rewardsCra * 3L;
         } else {
            l = Settings.rewardsCra * 2L;
         } 
         if (l <= 0L) {
            AppLogger.warn("VideoRewardType: " + EnumMappings.bonusPolicyName(rewardType) + ". Invalid amount: " + l);
            return;
         } 
         AppState.showPopup(new DoubledRewardDialog(l, rewardType), null);
      } 
   }
}
