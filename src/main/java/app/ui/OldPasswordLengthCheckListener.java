package app.ui;

/**
 * Callback that asks the register screen to refresh its submit state.
 */
public final class OldPasswordLengthCheckListener implements e2.p_2.e {
   public final RegisterScreen owner;

   public OldPasswordLengthCheckListener(RegisterScreen screen) {
      super();
      this.owner = screen;
   }

   @Override
   public final void a() {
      this.owner.updateSubmitState();
   }
}
