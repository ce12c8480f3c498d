package app.ui;

/**
 * Callback that asks GameScreen2 to refresh its button state.
 */
public final class PasswordValidationRetryListener implements e2.p_2.e {
   public final GameScreen2 owner;

   public PasswordValidationRetryListener(GameScreen2 screen) {
      super();
      this.owner = screen;
   }

   @Override
   public final void a() {
      this.owner.updateButtonState();
   }
}
