/*
 * Builds one list row for an online user: a background, a square rank thumbnail, a toggle
 * TextButton whose area holds the centered user name, and accept and decline buttons shown only
 * while selected. When framed is set, the name button's checked state draws a nine-patch
 * highlight. Click listeners on the name button and the two small buttons each receive this row,
 * and layout fits everything to the row height.
 */
package app.ui2;

import app.model.AppLogger;
import app.model.OnlineUserInfo;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PlayerRow extends WidgetGroup {

	public final OnlineUserInfo device;
	public Image background, portrait;
	public TextButton nameField;
	public Label numberLabel;
	public ImageButton acceptButton, declineButton;
	public final boolean framed;
	public boolean selected;

	public PlayerRow(OnlineUserInfo device, boolean framed) {

		this.device = device;
		this.framed = framed;

		background = new Image(Assets.friendItemBackground);
		addActor(background);
		int index = device.rank;
		// A rank outside the mini-image table falls back to the first image.
		TextureRegion region = 0 <= index && index < Assets.playerRanksMini.length ? Assets.playerRanksMini[index] : Assets.playerRanksMini[0];
		TextureRegionDrawable drawable1 = new TextureRegionDrawable(region);
		portrait = new Image(drawable1);
		addActor(portrait);

		TextButton.TextButtonStyle nameStyle = new TextButton.TextButtonStyle();
		nameStyle.font = Assets.font24;
		UiHelper.setLabelStyleSize(nameStyle, 0.0f, 1.0f);
		if (framed) {
			NinePatch ninePatch0 = new NinePatch(Assets.selectedPlayersHighlighter, 15, 15, 15, 15);
			NinePatchDrawable drawable2 = new NinePatchDrawable(ninePatch0);
			nameStyle.checked = drawable2;
		}
		nameField = new TextButton("", nameStyle);
		nameField.addListener(new ToggleClickListener3(this));
		addActor(nameField);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = Assets.font24;
		labelStyle.fontColor = Color.WHITE;
		numberLabel = new Label(String.valueOf(device.userName), labelStyle);
		numberLabel.setAlignment(1);
		numberLabel.setTouchable(Touchable.disabled);
		// Long names are cut with an ellipsis rather than overflowing the name area.
		numberLabel.setEllipsis("...");
		addActor(numberLabel);

		acceptButton = UiHelper.buildButtonFromDrawable(Assets.smallAcceptButton);
		// setScale affects drawing only when transform is enabled.
		acceptButton.setTransform(true);
		acceptButton.setScale(1.22f);
		acceptButton.setVisible(selected);
		acceptButton.addListener(new SlotRefreshListener(this));
		addActor(acceptButton);

		declineButton = UiHelper.buildButtonFromDrawable(Assets.smallDeclineButton);
		declineButton.setTransform(true);
		declineButton.setScale(1.22f);
		declineButton.setVisible(selected);
		declineButton.addListener(new ActionClickListener2(this));
		addActor(declineButton);
	}

	public void onClick() {
	}

	public void onRelease() {
	}

	public void onHover() {
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		float height = this.getHeight();
		background.setSize(getWidth(), height);
		background.setPosition(0, 0);
		portrait.setSize(height, height);
		portrait.setPosition(0, 0);
		acceptButton.setPosition(getWidth() - height * 2, 0);
		acceptButton.setVisible(selected);
		declineButton.setPosition(getWidth() - height, 0);
		declineButton.setVisible(selected);
		float x = portrait.getX() + portrait.getWidth();
		float right = declineButton.isVisible() ? Math.min(acceptButton.getX(), declineButton.getX()) : getWidth() - 6;
		nameField.setPosition(x, 6);
		nameField.setSize(right - x, height - 13);
		numberLabel.setSize(nameField.getWidth() * 0.96f, nameField.getHeight());
		ProtocolNames.setOffset(numberLabel.getWidth(), 0.5f, nameField.getWidth() * 0.5f + nameField.getX(), numberLabel);
		numberLabel.setY(nameField.getY());
	}
}
