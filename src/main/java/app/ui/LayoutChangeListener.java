/*
 * Relabels the change-password fields whenever the language changes; ChangePasswordLayout
 * registers it in its constructor and ChangePasswordDialog.onDispose unregisters it.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class LayoutChangeListener implements LanguageListener {
   public final ChangePasswordDialog.ChangePasswordLayout layout;

   public LayoutChangeListener(ChangePasswordDialog.ChangePasswordLayout layout) {
      super();
      this.layout = layout;
   }

   @Override
   public final void onLanguageChanged(LanguageChangedEvent event) {
      this.layout.setFieldLabels();
   }
}
