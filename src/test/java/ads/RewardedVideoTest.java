package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.model.RewardVideoTracker;
import device.Phone;
import device.StartApp;

/**
 * Free chips for a video: the game loads a rewarded ad once ads start; watching it to the end earns the reward, which
 * the game's reward tracker takes with its type (to claim it once online), and the next ad is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {

    @Test
    public void aWatchedVideoEarnsItsReward() throws InterruptedException {
        Phone phone = StartApp.start();
        StartApp.taps(phone, "Welcome message...", "Accept", "No");
        StartApp.waitFor(phone, () -> AppState.isLauncherReady(), "no rewarded ad loaded");
        AndroidLauncher launcher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
        RewardedAd watched = launcher.rewardedAd;

        // What the menu's free-chips button does (it shows to a logged-in user, which takes the game's server).
        AppState.setUiScale(1);
        StartApp.waitFor(phone, () -> RewardVideoTracker.rewardType == 1, "reward not earned");
        assertEquals(1, Settings.rewardsType);
        assertTrue(RewardVideoTracker.amount > 0);
        StartApp.waitFor(phone, () -> AppState.isLauncherReady() && watched != launcher.rewardedAd, "next ad not loaded");
    }
}
