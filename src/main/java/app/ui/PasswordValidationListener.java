package app.ui;

/**
 * Callback that asks GameScreen2 to refresh its button state.
 */
public final class PasswordValidationListener implements e2.p_2.e {
   public final GameScreen2 owner;

   public PasswordValidationListener(GameScreen2 screen) {
      super();
      this.owner = screen;
   }

   @Override
   public final void a() {
      this.owner.updateButtonState();
   }
}
