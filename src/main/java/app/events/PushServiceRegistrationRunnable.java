/*
 * Delivers one StringPayload to each listener in the owner bus's pushServiceRegistrationListeners.
 * The payload is fixed at construction, so every listener receives the same object.
 */
package app.events;

import app.model.AppLogger;

import java.util.ArrayList;

public final class PushServiceRegistrationRunnable implements Runnable {

  public final AppEventBus owner;
  public final StringPayload registration;

  public PushServiceRegistrationRunnable(AppEventBus owner, StringPayload registration) {
    this.owner = owner;
    this.registration = registration;
  }

  @Override
  public final void run() {
    if (owner.pushServiceRegistrationListeners.isEmpty()) {
      AppLogger.warn("No Listeners: PushServiceRegistration");
      return;
    }
    // Iterating a copy lets listeners unregister during delivery without breaking the loop.
    for (StringPayloadListener listener : new ArrayList<>(owner.pushServiceRegistrationListeners)) {
      listener.onStringPayload(registration);
    }
  }
}
