package app.ui;

public final class DismissClickListener extends f2.f_2 {
   public final DailyBonusPopup.DailyBonusLayout owner;

   public DismissClickListener(DailyBonusPopup.DailyBonusLayout layout) {
      super();
      this.owner = layout;
   }

   @Override
   public final void l(c2.f_2 event, float x, float y) {
      // Closes the popup only if g2.g_2.q returns true for the claim button.
      if(g2.g_2.q(this.owner.claimButton)) {
         this.owner.popup.close();
      }

   }
}
