/*
 * Wraps a Theme as an AppEvent with type code 4. toString prints the class name and the theme's
 * own string form.
 */
package app.events;

import app.jalnerex.Theme;

public final class ThemeChangedEvent extends AppEvent {

  public final Theme theme;

  public ThemeChangedEvent(Theme theme) {
    super(4);
    this.theme = theme;
  }

  @Override
  public final String toString() {
    return ThemeChangedEvent.class.getSimpleName() +
           "[theme=" + theme + "]";
  }
}
