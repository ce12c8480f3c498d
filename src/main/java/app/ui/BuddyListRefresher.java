/*
 * Language listener that calls updateButtonTexts on the buddy request dialog whenever the language
 * changes.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class BuddyListRefresher implements LanguageListener {
   public final BuddyRequestDialog screen;

   public BuddyListRefresher(BuddyRequestDialog screen) {
      this.screen = screen;
   }

   @Override
   public final void onLanguageChanged(LanguageChangedEvent event) {
      this.screen.updateButtonTexts();
   }
}
