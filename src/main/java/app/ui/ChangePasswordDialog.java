/*
 * Shows a dialog with old, new and confirm password fields, checks them locally and sends a
 * ChangePasswordRequest for the logged-in user. The constructor builds a ChangePasswordLayout,
 * wires keystroke and focus listeners, and leaves the confirm button disabled until
 * refreshSubmitState sees text in all three fields. onOfferChanged runs the checks in order, maps
 * the user's type to a login provider, then opens a ChangePasswordWaitDialog and dispatches a
 * ChangePasswordTask. The wait dialog and the task share one boolean array, which the task sets on
 * success so that closing the wait dialog also closes this one. onDispose removes the two language
 * listeners that the constructors registered.
 */
package app.ui;

import requests.ChangePasswordRequest;
import app.model.AppLogger;
import app.ui2.MenuLayout;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.jalnerex.SyncState;
import game.service.EnumMappers;
import game.service.LoginProvider;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public final class ChangePasswordDialog extends ScoreSheetPanel {
   public Actor overlay2;
   /**
    * Holds the three fields; its changeListener is registered with the dispatcher by the layout
    * itself and removed by this dialog's onDispose.
    */
   public ChangePasswordDialog.ChangePasswordLayout layout;
   /**
    * Registered with the language dispatcher in the constructor and removed and nulled in
    * onDispose, so the dispatcher stops holding this dialog once it is disposed.
    */
   public PasswordChangeListener updateListener;

   public ChangePasswordDialog() {
      super(1, 1);
      this.layout = new ChangePasswordDialog.ChangePasswordLayout();
      final ChangePasswordDialog.ChangePasswordLayout fields = this.layout;
      // Typed input in each field stops at 50 characters, so the old and new passwords must have 8
      // to 50 characters to pass the checks.
      fields.oldPasswordField.scrollList.setMaxLength(50);
      fields.newPasswordField.scrollList.setMaxLength(50);
      fields.confirmPasswordField.scrollList.setMaxLength(50);
      this.setOverlay(fields);
      final ChangePasswordDialog dialog = this;
      this.updateListener = new PasswordChangeListener(dialog);
      AppState.dispatcher.addLanguageListener(this.updateListener);
      fields.oldPasswordField.scrollList.setTextFieldListener(new CloseAction(dialog));
      fields.newPasswordField.scrollList.setTextFieldListener(new ForwarderToScreen(dialog));
      fields.confirmPasswordField.scrollList.setTextFieldListener(new ForwarderToScreenAlt(dialog));
      this.addListener(new FocusValidationHandler(dialog));
      String title = AppState.localize("CHANGE_PASSWORD");
      this.notesLabel.setText(title);
      String confirmLabel = AppState.localize("CONFIRM");
      this.primaryButton.setText(confirmLabel);
      // Called while all three fields are still empty, so the dialog opens with the confirm button
      // disabled.
      this.refreshSubmitState();
      this.pack();
   }

   /**
    * Fails when the new password has fewer than 8 characters: 7 characters shows the
    * minimum-length popup and passes false to the title highlight, while 8 or more passes true and
    * shows no popup.
    */
   public final boolean checkNewPasswordLength() {
      MenuLayout field = this.layout.newPasswordField;
      boolean result;
      String message;
      boolean valid;
      if(field.scrollList.getText().length() < 8) {
         message = AppState.localize("PASSWORD_MIN_LENGTH_MESSAGE");
         AppState.showPopup(new MessageDialog(message), this);
         field.setTitleHighlight(false);
         valid = false;
      } else {
         field.setTitleHighlight(true);
         valid = true;
      }

      result = valid;
      return result;
   }

   /**
    * Applies the same 8-character rule to the old password field; onOfferChanged calls this check
    * first, so a short old password hides any problem with the new one.
    */
   public final boolean checkOldPasswordLength() {
      MenuLayout field = this.layout.oldPasswordField;
      boolean result;
      String message;
      boolean valid;
      if(field.scrollList.getText().length() < 8) {
         message = AppState.localize("PASSWORD_MIN_LENGTH_MESSAGE");
         AppState.showPopup(new MessageDialog(message), this);
         field.setTitleHighlight(false);
         valid = false;
      } else {
         field.setTitleHighlight(true);
         valid = true;
      }

      result = valid;
      return result;
   }

   /**
    * Compares the new and confirm texts with String.equals, which is case-sensitive; unlike the
    * length checks it shows no popup and marks a mismatch only through the confirm field's title
    * highlight.
    */
   public final boolean checkPasswordsMatch() {
      ChangePasswordDialog.ChangePasswordLayout fields = this.layout;
      boolean result;
      boolean valid;
      if(!fields.newPasswordField.scrollList.getText().equals(fields.confirmPasswordField.scrollList.getText())) {
         this.layout.confirmPasswordField.setTitleHighlight(false);
         valid = false;
      } else {
         this.layout.confirmPasswordField.setTitleHighlight(true);
         valid = true;
      }

      result = valid;
      return result;
   }

   /**
    * Checks only that each field is non-empty, not its length or whether the passwords match,
    * which onOfferChanged checks later; one character in each field is enough to enable the
    * button.
    */
   public final void refreshSubmitState() {
      boolean disabled;
      ChangePasswordDialog target;
      // The confirm button stays disabled until every field has some text
      if(!this.layout.oldPasswordField.scrollList.getText().isEmpty() && !this.layout.newPasswordField.scrollList.getText().isEmpty() && !this.layout.confirmPasswordField.scrollList.getText().isEmpty()) {
         target = this;
         disabled = false;
      } else {
         target = this;
         disabled = true;
      }

      target.primaryButton.setDisabled(disabled);
   }

   @Override
   public final void onDispose() {
      AppState.dispatcher.removeLanguageListener(this.layout.changeListener);
      this.layout.changeListener = null;
      AppState.dispatcher.removeLanguageListener(this.updateListener);
      this.updateListener = null;
   }

   @Override
   public final void onOfferChanged() {
      // The && short-circuits, so the checks run in the order old length, new length, match and
      // stop at the first failure; at most one popup appears, and fields after the failing one
      // keep their previous highlight.
      if(this.checkOldPasswordLength() && this.checkNewPasswordLength() && this.checkPasswordsMatch()) {
         SyncState user = AppState.currentUser;
         // Without a current user, or while onlineReady is false, nothing is sent and a general
         // connection error popup is shown instead.
         if(user != null && AppState.onlineReady) {
            ChangePasswordRequest request = new ChangePasswordRequest();
            request.oldPassword = this.layout.oldPasswordField.scrollList.getText();
            request.newPassword = this.layout.newPasswordField.scrollList.getText();
            request.token = user.description;
            // Preset to Default; the branch below keeps Default for type 3, switches to Facebook
            // for type 4 and returns early for any other type.
            request.type = LoginProvider.Default;
            int userType = user.version;
            // User type 3 logs in with a regular account, 4 with Facebook
            if(userType == 3) {
               request.type = LoginProvider.Default;
            } else {
               if(userType != 4) {
                  // Any other type logs its mapped name, shows error 26 and returns before a
                  // request is sent or the wait dialog opens.
                  AppLogger.error("ChangePassword. Invalid user type: " + EnumMappers.userType(userType));
                  AppState.showPopup(new MessageDialog(AppState.buildErrorMessage(26)), this);
                  return;
               }

               request.type = LoginProvider.Facebook;
            }

            // Set by the task once the password was changed, so the dialog closes with the popup
            boolean[] completed = new boolean[]{false};
            String waitMessage = AppState.localize("PLEASE_WAIT");
            // The primary button of the wait dialog is hidden here, and only the task's success
            // path shows it again.
            ChangePasswordWaitDialog waitDialog = new ChangePasswordWaitDialog(waitMessage, completed, this);
            waitDialog.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
            waitDialog.setIconShown(false);
            waitDialog.setPrimaryShown(false);
            String okLabel = AppState.localize("OK");
            waitDialog.primaryButton.setText(okLabel);
            AppState.showPopup(waitDialog, this);
            // From here on, the task reports success, failure or abort on the wait dialog, so this
            // method does nothing further after the dispatch.
            new ChangePasswordTask(Settings.avatarUrl, waitDialog, completed).dispatch(request);
            return;
         }

         AppLogger.error("No user");
         AppState.showPopup(new MessageDialog(AppState.localize("CONNECTION_ERROR_GENERAL")), this);
      }
   }

   /**
    * Stacks the three fields vertically with the old field on top. The preferred width is a fixed
    * 435 and the preferred height is the three field heights plus two 15-unit gaps; layout scales
    * everything to the group's actual size.
    */
   public final class ChangePasswordLayout extends WidgetGroup {
      public LayoutChangeListener changeListener;
      public final MenuLayout confirmPasswordField;
      public final MenuLayout newPasswordField;
      public final MenuLayout oldPasswordField;
      public final float spacing;

      public ChangePasswordLayout() {
         this.spacing = 15.0F;
         this.oldPasswordField = new MenuLayout(true);
         this.newPasswordField = new MenuLayout(true);
         this.confirmPasswordField = new MenuLayout(true);
         this.addActor(this.oldPasswordField);
         this.addActor(this.newPasswordField);
         this.addActor(this.confirmPasswordField);
         final ChangePasswordDialog.ChangePasswordLayout self = this;
         this.changeListener = new LayoutChangeListener(self);
         // The layout registers this listener but never removes it; the outer dialog's onDispose
         // removes it.
         AppState.dispatcher.addLanguageListener(this.changeListener);
         this.setFieldLabels();
         this.pack();
      }

      @Override
      public final float getPrefHeight() {
         float total;
         MenuLayout oldField = this.oldPasswordField;
         MenuLayout newField = this.newPasswordField;
         // With three fields of preferred height 80, the total is 80 + 80 + 80 + 2 × 15 = 270.
         float sum = oldField.getPrefHeight();
         float partial = newField.getPrefHeight() + sum;
         MenuLayout confirmField = this.confirmPasswordField;
         sum = partial + confirmField.getPrefHeight();
         float gap = this.spacing;
         total = sum + gap * 2.0F;
         return total;
      }

      @Override
      public final float getPrefWidth() {
         float width;
         // Every operand is 435, so the preferred width is always 435.
         float innerMax = Math.max(435.0F, 435.0F);
         width = Math.max(innerMax, 435.0F);
         return width;
      }

      @Override
      public final void layout() {
         AppLogger.verbose("Layout");
         // The scale factors map the preferred size to the actual size; a 870×540 group with a
         // preferred size of 435×270 gives scaleX 2 and scaleY 2, so each field is 870 wide and
         // each gap is 30.
         float scaleX = this.getWidth() / this.getPrefWidth();
         float scaleY = this.getHeight() / this.getPrefHeight();
         float gap = this.spacing * scaleY;
         MenuLayout oldField = this.oldPasswordField;
         MenuLayout newField = this.newPasswordField;
         float fieldWidth = 435.0F * scaleX;
         oldField.setWidth(fieldWidth);
         oldField.setHeight(oldField.getPrefHeight() * scaleY);
         // Positions are set from the top down: the old field sits flush with the top and each
         // later field goes below the previous one minus the scaled gap, so newField must be
         // placed before confirmField.
         oldField.setPosition(0.0F, this.getHeight() - oldField.getHeight());
         MenuLayout confirmField = this.confirmPasswordField;
         newField.setWidth(fieldWidth);
         newField.setHeight(newField.getPrefHeight() * scaleY);
         newField.setPosition(0.0F, oldField.getY() - newField.getHeight() - gap);
         confirmField.setWidth(fieldWidth);
         confirmField.setHeight(confirmField.getPrefHeight() * scaleY);
         confirmField.setPosition(0.0F, newField.getY() - confirmField.getHeight() - gap);
      }

      /**
       * Called by the constructor and by LayoutChangeListener on each language change to reread
       * the three localized titles.
       */
      public final void setFieldLabels() {
         this.oldPasswordField.titleLabel.setText(AppState.localize("OLD_PASSWORD"));
         this.newPasswordField.titleLabel.setText(AppState.localize("NEW_PASSWORD"));
         this.confirmPasswordField.titleLabel.setText(AppState.localize("CONFIRM_PASSWORD"));
      }
   }
}
