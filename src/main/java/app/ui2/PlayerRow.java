package app.ui2;

import app.model.AppLogger;
import app.model.OnlineUserInfo;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.ProtocolNames;

/**
 * Builds one row for an online user: background, rank portrait, name field, a label with the user
 * name, and accept and decline buttons.
 */
public class PlayerRow extends e2.s_2 {

	public final OnlineUserInfo device;
	public e2.e background, portrait;
	public e2.o_2 nameField;
	public e2.g_2 numberLabel;
	public e2.f_2 acceptButton, declineButton;
	public final boolean framed;
	public boolean selected;

	public PlayerRow(OnlineUserInfo device, boolean framed) {

		this.device = device;
		this.framed = framed;

		background = new e2.e(Assets.playerRowBackground);
		N(background);
		int index = device.rank;
		// An out-of-range rank silently falls back to icon 0; nothing is logged.
		w1.x_2 region = 0 <= index && index < Assets.playerRowRankIcons.length ? Assets.playerRowRankIcons[index] : Assets.playerRowRankIcons[0];
		f2.o_2 drawable1 = new f2.o_2(region);
		portrait = new e2.e(drawable1);
		N(portrait);

		e2.o_2.a_2 nameStyle = new e2.o_2.a_2();
		nameStyle.l = Assets.labelFont;
		UiHelper.configureTextFieldStyle(nameStyle, 0.0f, 1.0f);
		// Only framed rows get the nine-patch frame, with 15-unit borders on every side.
		if (framed) {
			w1.f_2 ninePatch0 = new w1.f_2(Assets.nameFieldFrame, 15, 15, 15, 15);
			f2.k_2 drawable2 = new f2.k_2(ninePatch0);
			nameStyle.e = drawable2;
		}
		nameField = new e2.o_2("", nameStyle);
		nameField.k(new ToggleClickListener3(this));
		N(nameField);

		e2.g_2.a_2 labelStyle = new e2.g_2.a_2();
		labelStyle.a = Assets.labelFont;
		labelStyle.b = v1.a_2.e;
		numberLabel = new e2.g_2(String.valueOf(device.userName), labelStyle);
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
