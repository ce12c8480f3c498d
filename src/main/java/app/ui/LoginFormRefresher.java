/*
 * Language listener that calls refreshTexts on the login form whenever the language changes.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class LoginFormRefresher implements LanguageListener {
   public final LoginScreen.LoginForm form;

   public LoginFormRefresher(LoginScreen.LoginForm form) {
      this.form = form;
   }

   @Override
   public final void onLanguageChanged(LanguageChangedEvent event) {
      this.form.refreshTexts();
   }
}
