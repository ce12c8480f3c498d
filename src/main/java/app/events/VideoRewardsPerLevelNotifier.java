package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code VideoRewardsPerLevelChanged} listeners of an {@link AppEventBus}, or logs
 * that there are none.
 */
public final class VideoRewardsPerLevelNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public VideoRewardsPerLevelNotifier(AppEventBus hub, ReloadEvent event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns early.
        if (eventHub.videoRewardsPerLevelListeners.isEmpty()) {
            AppLogger.warn("No Listeners: VideoRewardsPerLevelChanged");
            return;
        }
        // Iterating a copy means listeners added during dispatch are first called on the next run.
        for (VideoRewardsPerLevelListener listener : new java.util.ArrayList<>(eventHub.videoRewardsPerLevelListeners)) {
            listener.onVideoRewardsPerLevelChanged();
        }
    }
}
