/*
 * Wait popup for account deletion. Either of its two closing hooks closes it, and also closes the
 * confirmation popup once the shared done flag is true.
 */
package app.ui;

public final class DeleteAccountWaitPopup extends MessageDialog {
   public final boolean[] done;
   public final DeleteAccountPopup screen;

   public DeleteAccountWaitPopup(String message, boolean[] done, DeleteAccountPopup screen) {
      super(message);
      this.done = done;
      this.screen = screen;
   }

   @Override
   public final void onOfferChanged() {
      this.close();
      if (this.done[0]) {
         this.screen.close();
      }

   }

   @Override
   public final void onRoundChanged() {
      this.close();
      if (this.done[0]) {
         this.screen.close();
      }

   }
}
