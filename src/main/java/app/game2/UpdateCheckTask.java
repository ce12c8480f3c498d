/*
 * Runnable that checks the loaded sos data against the installed app version, counting only
 * Android entries. The newest listed version becomes version1, and any rule newer than the
 * installed version that is marked required forces an update. A required update closes both
 * connections and shows UpdateRequiredPopup. Otherwise a newer version shows UpdateAvailablePopup
 * and a sos notification shows a MessageDialog, each guarded by a flag set here (isResumed,
 * wasPaused) so it is not shown again while that flag stays true.
 */
package app.game2;

import ads.DeviceInfoProvider;
import app.model.AppLogger;
import app.model.Version;
import app.ui.MessageDialog;
import app.jalnerex.AppState;
import app.jalnerex.AppVersions;
import java.util.List;

public final class UpdateCheckTask implements Runnable {
   
   public final JalnerexGame.SosLoader loader;
   
   public UpdateCheckTask (JalnerexGame.SosLoader loader) {
      super();
      this.loader = loader;
   }
   
   @Override
   public final void run() {
      JalnerexGame jalnerexGame = this.loader.game;
      if (jalnerexGame.sosData == null) {
         AppLogger.info("No sos data");
         return;
      } 
      AppVersions appVersions1 = jalnerexGame.sosData;
      DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider)AppState.getPlatformHelper();
      // version2: installed version, version1: newest known version
      Version version2 = deviceInfoProvider.getAppVersion();
      Version version1 = deviceInfoProvider.getAppVersion();
      boolean bool = false;
      if (appVersions1 != null) {
         List<AppVersions.PlatformVersions> list = appVersions1.versions;
         if (list != null) {
            // Example with installed 1.2 and rules 1.1 required and 1.3 optional: 1.1 is not
            // newer, so its required flag is ignored; version1 becomes 1.3 and only the
            // update-available popup is shown. Adding a 1.5 required rule would make bool true.
            for (AppVersions.PlatformVersions platformVersions : list) {
               if (platformVersions == null || !"Android".equalsIgnoreCase(platformVersions.platform))
                  continue; 
               for (AppVersions.VersionRule versionRule : platformVersions.versions) {
                  if (versionRule.version == null)
                     continue; 
                  if (version1.compareTo(versionRule.version) < 0)
                     version1 = versionRule.version; 
                  if (version2.compareTo(versionRule.version) < 0)
                     bool |= versionRule.required; 
               } 
            } 
         } 
      } 
      if (bool) {
         AppLogger.info("UpdateRequired: " + version1);
         String str = AppState.localize("UPDATE_REQUIRED");
         UpdateRequiredPopup updateRequiredPopup = new UpdateRequiredPopup(str);
         // Setting updateRequired stops StateChangeListener from fetching the sos file again, and
         // returning here skips the available-update and notification popups.
         jalnerexGame.updateRequired = true;
         jalnerexGame.closeCurrentConnection();
         jalnerexGame.closePlatformConnection();
         AppState.showPopup(updateRequiredPopup, null);
         return;
      } 
      if (version1 != null && version2 != null && version1.compareTo(version2) > 0) {
         AppLogger.info("UpdateAvailable: " + version1);
         if (!jalnerexGame.isResumed) {
            jalnerexGame.isResumed = true;
            String str = AppState.localize("UPDATE_AVAILABLE");
            AppState.showPopup(new UpdateAvailablePopup(str), null);
         } 
      } 
      String notification = jalnerexGame.sosData.notification;
      if (notification != null && !notification.trim().isEmpty()) {
         AppLogger.info("Notification: " + jalnerexGame.sosData.notification);
         if (!jalnerexGame.wasPaused) {
            jalnerexGame.wasPaused = true;
            AppState.showPopup(new MessageDialog(jalnerexGame.sosData.notification), null);
         } 
      } 
   }
}
