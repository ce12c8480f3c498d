/*
 * Two-button confirmation popup built on ScoreSheetPanel. The constructor fills a Content group
 * with a wrapped message label, sets the OK and CANCEL texts and packs. onOk closes the popup
 * unless a subclass overrides it. Content gives the label the whole area, or only the part above
 * an 86px strip when linkButton is set. Its preferred width follows the panel's sizeClass.
 */
package app.ui;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class ConfirmPopup2 extends ScoreSheetPanel {
   public ConfirmPopup2.Content content;

   public ConfirmPopup2(String message) {
      // With no mode given, the popup uses mode 1.
      this(message, 1);
   }

   public void onOk() {
      this.close();
   }

   public final void setOkLabel(String label) {
      this.primaryButton.setText(label);
   }

   public final void setCancelLabel(String label) {
      this.secondaryButton.setText(label);
   }

   public ConfirmPopup2(String message, int mode) {
      super(1, mode);
      // Content is created here, after super has set sizeClass, because the Content constructor
      // reads sizeClass through getPrefWidth.
      this.setOverlay(this.content = new ConfirmPopup2.Content());
      this.setIconShown(false);
      this.setNotesShown(false);
      this.setPrimaryShown(true);
      this.setSecondaryShown(true);
      // Size class 1 gets 30px margins on every side; any other class gets 15px.
      if (this.sizeClass == 1) {
         this.setMargins(30.0F, 30.0F, 30.0F, 30.0F);
      } else {
         this.setMargins(15.0F, 15.0F, 15.0F, 15.0F);
      }

      this.setOkLabel(AppState.localize("OK"));
      this.setCancelLabel(AppState.localize("CANCEL"));
      // The message is set before pack, so pack measures the wrapped text.
      this.content.buttonRow.setText(message);
      this.pack();
   }

   public final class Content extends WidgetGroup {
      public TextButton linkButton;
      public final Label buttonRow;

      public Content() {
         Label.LabelStyle style = new Label.LabelStyle();
         style.font = Assets.font24;
         style.fontColor = Color.WHITE;
         this.buttonRow = new Label("", style);
         this.buttonRow.setAlignment(1);
         this.buttonRow.setAlignment(1, 2);
         this.buttonRow.setWrap(true);
         // Giving the wrapping label a width up front lets it wrap before the first layout: 513
         // for size class 1, 460 otherwise.
         this.buttonRow.setWidth(this.getPrefWidth());
         this.addActor(this.buttonRow);
      }

      final ConfirmPopup2 outer() {
         return ConfirmPopup2.this;
      }

      @Override
      public final void layout() {
         AppLogger.verbose("Layout");
         Actor body = this.linkButton;
         Actor label = this.buttonRow;
         if (body == null) {
            label.setSize(this.getWidth(), this.getHeight());
            return;
         }
         // Example with width 513 and height 200: the body is 359.1 wide at x 76.95, and the label
         // gets height 114 starting at y 86.
         float fullWidth = this.getWidth();
         float bodyWidth = 0.7F * fullWidth;
         float bodyX = fullWidth * 0.5F - 0.5F * bodyWidth;
         float fullHeight = this.getHeight();
         float labelY = 0.0F;
         float labelHeight = fullHeight - 0.0F;
         if (body != null) {
            // the body sits in an 86px strip at the bottom, the label takes the rest
            body.setSize(bodyWidth, 86.0F);
            this.linkButton.setPosition(bodyX, 0.0F);
            labelHeight -= 86.0F;
            labelY = 86.0F;
         }
         label.setSize(this.getWidth(), labelHeight);
         label.setY(labelY);
      }

      @Override
      public final float getPrefHeight() {
         // The preferred height is the label's, plus 86 when linkButton is set, which matches the
         // strip that layout reserves.
         float prefHeight = this.buttonRow.getPrefHeight();
         TextButton body = this.linkButton;
         if (body != null) {
            if (body != null) {
               prefHeight += 86.0F;
            }

            prefHeight += 0.0F;
         }

         return prefHeight;
      }

      @Override
      public final float getPrefWidth() {
         return ConfirmPopup2.this.sizeClass == 1 ? 513.0F : 460.0F;
      }
   }
}
