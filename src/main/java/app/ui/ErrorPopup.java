/*
 * Top-level popup with a fixed 520x400 size whose centred, wrapped text comes from
 * AppState.getProfileRankInfo for the given id. A click on the translucent background frame or on
 * the round close button closes it, each through its own listener. It registers a language
 * listener when built and removes it again in onDispose.
 */
package app.ui;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class ErrorPopup extends BaseDialog {
   public Label titleLabel;
   public final int messageId;
   public Image scroll;
   public ImageButton okButton;
   public BalanceUpdateListener refresher;

   public ErrorPopup(int messageId) {
      this.messageId = messageId;
      // The nine-patch has 10px borders, so the frame's corners keep their size when it is
      // stretched to the popup.
      this.scroll = new Image(new NinePatch(Assets.semiTransparentRectFrame, 10, 10, 10, 10));
      this.scroll.addListener(new PopupCloseListener(this));
      this.addActor(this.scroll);
      Label.LabelStyle style = new Label.LabelStyle();
      style.font = Assets.font24;
      style.fontColor = Color.WHITE;
      this.titleLabel = new Label("", style);
      this.titleLabel.setAlignment(1);
      this.titleLabel.setAlignment(1, 2);
      this.titleLabel.setWrap(true);
      this.addActor(this.titleLabel);
      this.okButton = UiHelper.buildButtonFromDrawable(Assets.closeCircle);
      this.okButton.addListener(new PopupCancelListener(this));
      this.addActor(this.okButton);
      BalanceUpdateListener languageRefresher = new BalanceUpdateListener(this);
      this.refresher = languageRefresher;
      AppState.dispatcher.addLanguageListener(languageRefresher);
      this.titleLabel.setText(AppState.getProfileRankInfo(messageId));
      this.setSize(520.0F, 400.0F);
   }

   @Override
   public final float getPrefWidth() {
      return 520.0F;
   }

   @Override
   public final float getPrefHeight() {
      return 400.0F;
   }

   @Override
   public final void layout() {
      AppLogger.verbose("Layout");
      this.scroll.setSize(this.getWidth(), this.getHeight());
      // The label takes 85% of each dimension and is vertically centred; at 520x400 that is
      // 442x340 at y 30.
      this.titleLabel.setWidth(this.getWidth() * 0.85F);
      this.titleLabel.setHeight(this.getHeight() * 0.85F);
      ProtocolNames.setOffset(this.titleLabel.getWidth(), 0.5F, this.getWidth() * 0.5F, this.titleLabel);
      this.titleLabel.setY(this.getHeight() * 0.5F - this.titleLabel.getHeight() * 0.5F);
      // The close button keeps its offset in proportion to the 520x400 design size. At 520x400 it
      // sits at x 470, y 346; at 1040x800 it sits at x 940, y 692.
      this.okButton.setX(this.getWidth() - this.getWidth() / 520.0F * 50.0F);
      this.okButton.setY(this.getHeight() - this.getHeight() / 400.0F * 54.0F);
   }

   @Override
   public final boolean isTopLevel() {
      return true;
   }

   @Override
   public final void onDispose() {
      AppState.dispatcher.removeLanguageListener(this.refresher);
      this.refresher = null;
   }
}
