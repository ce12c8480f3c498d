package app.events;

/** Notified when the video rewards per level change. */
public interface VideoRewardsPerLevelListener {
    void onVideoRewardsPerLevelChanged();
}
