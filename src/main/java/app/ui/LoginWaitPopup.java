/*
 * Wait popup for login. Either of its two closing hooks closes it, and also closes the login
 * screen once a successful login has set the shared done flag.
 */
package app.ui;

public final class LoginWaitPopup extends MessageDialog {
   public final boolean[] done;
   public final LoginScreen screen;

   public LoginWaitPopup(String message, boolean[] done, LoginScreen screen) {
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
