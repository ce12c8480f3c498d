/*
 * Wraps the new Language as an AppEvent with type code 3. toString shows the language through
 * Language.displayName rather than its raw string form.
 */
package app.events;

import app.scoring.Language;

public final class LanguageChangedEvent extends AppEvent {

  public final Language language;

  public LanguageChangedEvent(Language language) {
    super(3);
    this.language = language;
  }

  @Override
  public final String toString() {
    return LanguageChangedEvent.class.getSimpleName() +
           "[language=" + Language.displayName(language) + "]";
  }
}
