/*
 * Wait popup whose two callbacks both close it. Once ChangePasswordTask has set completed[0], they
 * also close the owning change-password dialog, so a failed attempt leaves the form open for
 * another try.
 */
package app.ui;

public final class ChangePasswordWaitDialog extends MessageDialog {
   public final boolean[] completed;
   public final ChangePasswordDialog dialog;

   public ChangePasswordWaitDialog(String message, boolean[] completed, ChangePasswordDialog dialog) {
      super(message);
      this.completed = completed;
      this.dialog = dialog;
   }

   @Override
   public final void onOfferChanged() {
      this.close();
      if(this.completed[0]) {
         this.dialog.close();
      }

   }

   @Override
   public final void onRoundChanged() {
      this.close();
      if(this.completed[0]) {
         this.dialog.close();
      }

   }
}
