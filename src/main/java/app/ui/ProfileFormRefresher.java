/*
 * Language listener that calls setFieldLabels on the registration form whenever the language
 * changes.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ProfileFormRefresher implements LanguageListener {
   public final RegisterScreen.RegisterForm form;

   public ProfileFormRefresher(RegisterScreen.RegisterForm form) {
      this.form = form;
   }

   @Override
   public final void onLanguageChanged(LanguageChangedEvent event) {
      this.form.setFieldLabels();
   }
}
