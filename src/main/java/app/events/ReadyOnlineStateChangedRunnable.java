/*
 * Passes the BooleanPayload captured at construction to each listener in the owner bus's
 * readyOnlineListeners, and logs a warning instead when none exist.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class ReadyOnlineStateChangedRunnable implements Runnable {

  public final AppEventBus owner;
  public final BooleanPayload state;

  public ReadyOnlineStateChangedRunnable(AppEventBus owner, BooleanPayload state) {
    this.owner = owner;
    this.state = state;
  }

  @Override
  public final void run() {
    if (owner.readyOnlineListeners.isEmpty()) {
      AppLogger.warn("No Listeners: ReadyOnlineStateChange");
      return;
    }
    // Every listener gets the same state object; the loop runs over a copy of the list.
    for (BooleanPayloadListener listener : new ArrayList<>(owner.readyOnlineListeners)) {
      listener.onBooleanPayload(state);
    }
  }
}
