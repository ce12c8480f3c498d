/*
 * Receives LanguageChangedEvent; registered through the bus's addLanguageListener.
 */
package app.events;

public interface LanguageListener {

  void onLanguageChanged(LanguageChangedEvent event);
}
