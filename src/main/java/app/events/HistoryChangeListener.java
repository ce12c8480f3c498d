/*
 * No-argument callback, notified by HistoryChangeRunnable through historyChangeListeners.
 */
package app.events;

public interface HistoryChangeListener {

  void onHistoryChanged();
}
