package app.events;

import app.model.AppLogger;

/**
 * Notifies the {@code VideoRewarded} listeners of an {@link AppEventBus}, or logs that there are
 * none.
 */
public final class VideoRewardedNotifier implements Runnable {
    /** App event bus that listeners are registered on. */
    public final AppEventBus hub;

    /** The event argument is not kept. */
    public VideoRewardedNotifier(AppEventBus hub, RefreshEvent event) {
        this.hub = hub;
    }

    /** Notifies every registered listener. */
    @Override
    public void run() {
        AppEventBus eventHub = hub;
        // With no listeners, only a warning is logged and run returns.
        if (eventHub.videoRewardedListeners.isEmpty()) {
            AppLogger.warn("No Listeners: VideoRewarded");
            return;
        }
        // Iterating a copy means a listener removed mid-dispatch is still called this round.
        for (Callback3 listener : new java.util.ArrayList<>(eventHub.videoRewardedListeners)) {
            listener.onCallback();
        }
    }
}
