/*
 * Language listener that calls setRankMessage on a rank-up dialog whenever the language changes.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class SettingsRefresher implements LanguageListener {
   public final RankUpDialog screen;

   public SettingsRefresher(RankUpDialog screen) {
      this.screen = screen;
   }

   @Override
   public final void onLanguageChanged(LanguageChangedEvent event) {
      this.screen.setRankMessage();
   }
}
