package app.ui;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import colors.ColorValue;
import game.service.PositionHelper;
import sprites.NineSlice;
import widgets.Codec;
import widgets.IconButton;
import widgets.ScalarTarget;

/**
 * Fixed 520 by 400 popup showing the text for messageId. Clicking the frame or the close icon
 * closes it.
 */
public final class ErrorPopup extends BaseScreen {
   public Codec titleLabel;
   public final int messageId;
   public ScalarTarget scroll;
   public IconButton okButton;
   public NearbyScreen refresher;

   public ErrorPopup(int messageId) {
      this.messageId = messageId;
      this.scroll = new ScalarTarget(new NineSlice(Assets.popupFrame, 10, 10, 10, 10));
      this.scroll.addListener(new PopupCloseListener(this));
      this.addChild(this.scroll);
      Codec.Style style = new Codec.Style();
      style.font = Assets.messageFont;
      style.color = ColorValue.primary;
      this.titleLabel = new Codec("", style);
      this.titleLabel.setAlignment(1);
      this.titleLabel.lineAlignment = 2;
      this.titleLabel.setWrap(true);
      this.addChild(this.titleLabel);
      this.okButton = UiHelper.buildButtonFromDrawable(Assets.closeIcon);
      this.okButton.addListener(new PopupCancelListener(this));
      this.addChild(this.okButton);
      // Released in onDispose.
      NearbyScreen languageRefresher = new NearbyScreen(this);
      this.refresher = languageRefresher;
      AppState.dispatcher.subscribe(languageRefresher);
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
   public final void layoutContent() {
      AppLogger.verbose("Layout");
      this.scroll.setSize(this.width, this.height);
      // The text box is 85% of each side, centered. At 520 by 400 it is 442 by 340, placed at x
      // 39, y 30.
      this.titleLabel.setWidth(this.width * 0.85F);
      this.titleLabel.setHeight(this.height * 0.85F);
      PositionHelper.alignX(this.titleLabel.width, 0.5F, this.width * 0.5F, this.titleLabel);
      this.titleLabel.setY(this.height * 0.5F - this.titleLabel.height * 0.5F);
      // Offsets scale with size: at 520 by 400 the icon sits at x 470, y 346; at 1040 by 800 it
      // sits at x 940, y 692.
      this.okButton.setX(this.width - this.width / 520.0F * 50.0F);
      this.okButton.setY(this.height - this.height / 400.0F * 54.0F);
   }

   @Override
   public final boolean isTopLevel() {
      return true;
   }

   @Override
   public final void onDispose() {
      AppState.dispatcher.unsubscribe(this.refresher);
      this.refresher = null;
   }
}
