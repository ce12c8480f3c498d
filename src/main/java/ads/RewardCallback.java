/*
 * Shared callback for three separate results. A permission grant starts Bluetooth, and a
 * successful Firebase task forwards its token to the launcher. An earned rewarded-ad reward starts
 * a RewardVideoTracker run with an amount picked from Settings, then sends an "Ad View" tracking
 * event tagged with the network name and the rewarded ad unit id.
 */
package ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;
import com.zalmelia.yatzyultimate.droid.R;

import app.model.RewardVideoTracker;
import app.jalnerex.Settings;
import game.service.AndroidPermission;
import permissions.PermissionCallback;
import tracking.TrackedEvent;
import util.IntArrays;

/**
 * Event:
 * <ul>
 * <li>Reward earned
 * <li>Bluetooth permission result
 * <li>FCM token result
 * </ul>
 */
public final class RewardCallback implements OnUserEarnedRewardListener, OnCompleteListener, PermissionCallback {
    public final AndroidLauncher launcher;

    public RewardCallback(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onPermissionResult(final AndroidPermission permission, final boolean granted) {

        if (granted) {
            launcher.initBluetooth();
        }
    }

    @Override
    public void onComplete(final Task task) {
        // A failed token task never reaches forwardFcmToken; any exception thrown while reading
        // its error is caught and ignored.
        if (!task.isSuccessful()) {

            try {

                final Exception exception = task.getException();
                final StringBuilder sb = new StringBuilder();
                if (exception != null) sb.append(": ").append(exception.getLocalizedMessage());

            } catch (final Exception e) {
                // Ignored.
            }

            return;
        }

        // getResult is read only on success, and the raw Task type needs the cast to String.
        final String token = (String) task.getResult();

        AndroidLauncher.forwardFcmToken(launcher, token);
    }

    @Override
    public void onUserEarnedReward(final RewardItem reward) {
        final int amount = reward.getAmount();
        final String type = reward.getType();

        // Reward the user.

        final int rewardType = Settings.rewardsType;
        // The case index comes from IntArrays.ordinal of the setting; an index outside 0 to 6
        // starts no tracker, but the event below is still sent.
        switch (IntArrays.ordinal(rewardType)) {
            case 0:
                // Picks a random amount: Math.random in [0,1) times 2147483647, plus 4096, lies
                // between 4096 and just under 2147487743; for example, 0.5 gives 1073745919 after
                // the cast truncates.
                RewardVideoTracker.start((long) (Math.random() * 2.147483647E09 + 4096.0), rewardType);
                break;
            case 1:
                RewardVideoTracker.start(Settings.rewardsPdb, rewardType);
                break;
            case 2:
                // Halves rewardsCra with integer division, so 7 gives 3.
                RewardVideoTracker.start(Settings.rewardsCra / 2L, rewardType);
                break;
            case 3:
                // Cases 3 and 4 double the chosen setting.
                RewardVideoTracker.start(Settings.rewardsPdb * 2L, rewardType);
                break;
            case 4:
                RewardVideoTracker.start(Settings.rewardsCra * 2L, rewardType);
                break;
            case 5:
                // Cases 5 and 6 both use rewardsCra unchanged.
                RewardVideoTracker.start(Settings.rewardsCra, rewardType);
                break;
            case 6:
                RewardVideoTracker.start(Settings.rewardsCra, rewardType);
                break;
        }

        TrackedEvent tracker = new TrackedEvent("Ad View");
        synchronized (tracker) {
            tracker.putValue("ad_network_name", "AdMob");
        }
        tracker.prepare();
        // This is the same ad unit id resource that RewardedLoader loads from.
        tracker.setAdUnitId(launcher.getString(R.string.ad_unit_rewarded_video_id));
        tracker.send();
    }

}
