/*
 * Receives TimedFlagEvent; instances are kept in the bus's timedFlagListeners.
 */
package app.events;

public interface TimedFlagListener {

  void onTimedFlagChanged(TimedFlagEvent event);
}
