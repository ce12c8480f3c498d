/*
 * Notifies each ButtonCallback in the owner bus's adMobRewardedVideoPlayableListeners by calling
 * onBack, or logs a warning and returns when that list is empty.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class AdMobRewardedVideoPlayableChangedRunnable implements Runnable {

  public final AppEventBus owner;

  public AdMobRewardedVideoPlayableChangedRunnable(AppEventBus owner, RewardSignal signal) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    if (owner.adMobRewardedVideoPlayableListeners.isEmpty()) {
      AppLogger.warn("No Listeners: AdMobRewardedVideoPlayableChanged");
      return;
    }
    // Loops over a copy, so listeners may unregister during the loop.
    for (ButtonCallback listener : new ArrayList<>(owner.adMobRewardedVideoPlayableListeners)) {
      listener.onBack();
    }
  }
}
