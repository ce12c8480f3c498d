/*
 * Callback receiving an AdEvent, kept in the bus's platformNotificationListeners list.
 */
package app.events;

public interface AdEventListener {

  void onAdEvent(AdEvent event);
}
