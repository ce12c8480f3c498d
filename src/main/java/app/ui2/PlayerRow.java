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

/**
 * Builds one row for an online user: background, rank portrait, name field, a label with the user
 * name, and accept and decline buttons.
 */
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

		background = new Image(Assets.playerRowBackground);
		N(background);
		int index = device.rank;
		// An out-of-range rank silently falls back to icon 0; nothing is logged.
		TextureRegion region = 0 <= index && index < Assets.playerRowRankIcons.length ? Assets.playerRowRankIcons[index] : Assets.playerRowRankIcons[0];
		TextureRegionDrawable drawable1 = new TextureRegionDrawable(region);
		portrait = new Image(drawable1);
		N(portrait);

		TextButton.TextButtonStyle nameStyle = new TextButton.TextButtonStyle();
		nameStyle.l = Assets.labelFont;
		UiHelper.configureTextFieldStyle(nameStyle, 0.0f, 1.0f);
		// Only framed rows get the nine-patch frame, with 15-unit borders on every side.
		if (framed) {
			NinePatch ninePatch0 = new NinePatch(Assets.nameFieldFrame, 15, 15, 15, 15);
			NinePatchDrawable drawable2 = new NinePatchDrawable(ninePatch0);
			nameStyle.e = drawable2;
		}
		nameField = new TextButton("", nameStyle);
		nameField.k(new ToggleClickListener3(this));
		N(nameField);

		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.a = Assets.labelFont;
		labelStyle.b = Color.WHITE;
		numberLabel = new Label(String.valueOf(device.userName), labelStyle);
		numberLabel.Q(1);
		numberLabel.f = 2;
		numberLabel.J = "...";
		N(numberLabel);

		acceptButton = UiHelper.buildButtonFromDrawable(Assets.acceptIcon);
		acceptButton.w = true;
		acceptButton.D(1.22f);
		// selected is false during construction. Z copies it onto both buttons again on every
		// layout.
		acceptButton.g = selected;
		acceptButton.k(new SlotRefreshListener(this));
		N(acceptButton);

		declineButton = UiHelper.buildButtonFromDrawable(Assets.declineIcon);
		declineButton.w = true;
		declineButton.D(1.22f);
		declineButton.g = selected;
		declineButton.k(new ActionClickListener2(this));
		N(declineButton);
	}

	public void onClick() {
	}

	public void onRelease() {
	}

	public void onHover() {
	}

	@Override
	public final void Z() {
		AppLogger.verbose("Layout");
		float height = this.l_3;
		background.E(k, height);
		background.B(0, 0);
		// The portrait is a square of the row height. The accept and decline buttons sit two
		// heights and one height in from k.
		portrait.E(height, height);
		portrait.B(0, 0);
		acceptButton.B(k - height * 2, 0);
		acceptButton.g = selected;
		declineButton.B(k - height, 0);
		declineButton.g = selected;
		float x = portrait.i_2 + portrait.k;
		// When the buttons' g is set, the field ends at the leftmost button; otherwise it ends 6
		// units short of k.
		float right = declineButton.g ? Math.min(acceptButton.i_2, declineButton.i_2) : k - 6;
		nameField.B(x, 6);
		// The field starts 6 units up and is 13 units shorter than the row. A 60-unit row gives a
		// 47-unit field.
		nameField.E(right - x, height - 13);
		// The label takes 96% of the field width and is centred on the field.
		numberLabel.E(nameField.k * 0.96f, nameField.l_3);
		ProtocolNames.placeCentered(numberLabel.k, 0.5f, nameField.k * 0.5f + nameField.i_2, numberLabel);
		numberLabel.I(nameField.j);
	}
}
