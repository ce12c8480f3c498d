package app.model;

import app.events.RefreshEvent;
import app.events.VideoRewardedNotifier;
import app.jalnerex.AppState;
import com.badlogic.gdx.Gdx;

/**
 * Keeps the reward of the last watched video until the client is online, then announces it to the
 * VideoRewarded listeners (app/game2/VideoRewardTask shows the reward dialog).
 */
public final class RewardVideoTracker {
    public static long amount;
    public static int rewardType;
    public static boolean pending;

    public static void start(long amount, int rewardType) {
        RewardVideoTracker.amount = amount;
        RewardVideoTracker.rewardType = rewardType;
        pending = true;
        if (AppState.onlineReady) {
            sendRewardCallback();
        }
    }

    /** Announces a reward that is still pending; called again once the client has logged in. */
    public static void sendRewardCallback() {
        if (!pending) {
            return;
        }
        pending = false;
        AppLogger.info("Video reward: " + amount + ". Type: " + rewardType);
        Gdx.app.postRunnable(new VideoRewardedNotifier(AppState.dispatcher, new RefreshEvent()));
    }
}
