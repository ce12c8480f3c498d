package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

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
        assertTrue(phone.run(9, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        phone.run(1, Arrays.asList());
        AndroidLauncher launcher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
        RewardedAd watched = launcher.rewardedAd;
        assertTrue("no rewarded ad loaded", AppState.isLauncherReady());

        // What the menu's free-chips button does (it shows to a logged-in user, which takes the game's server).
        AppState.setUiScale(1);
        phone.run(1, Arrays.asList());
        assertEquals(1, Settings.rewardsType);
        assertEquals("reward not earned", 1, RewardVideoTracker.rewardType);
        assertTrue(RewardVideoTracker.amount > 0);
        assertTrue("next ad not loaded", AppState.isLauncherReady());
        assertNotSame(watched, launcher.rewardedAd);
    }
}
