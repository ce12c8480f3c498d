/*
 * Receives ThemeChangedEvent; registered through the bus's addThemeListener.
 */
package app.events;

public interface ThemeListener {

  void onThemeChanged(ThemeChangedEvent event);
}
