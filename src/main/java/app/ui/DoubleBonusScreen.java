package app.ui;

import app.compat.EnumMappings;
import app.compat.IntArrays;
import app.model.AppLogger;
import app.ui2.AmountPanel;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * Modal screen that shows the bonus amount multiplied according to the video reward type, between
 * a top and a bottom message.
 */
public class DoubleBonusScreen extends ScoreSheetPanel {
	public final long amount;
	public final int rewardType;

	public final BonusContent content;

	public DoubleBonusScreen(long amount, int rewardType) {
		super(1, 1);
		this.amount = amount;
		this.rewardType = rewardType;

		content = new BonusContent();
		setOverlay(content);

		setBonusShown(false);
		setPrimaryShown(false);
		setSecondaryShown(false);

		setMargins(25, 20, 25, 30);

		a0();
	}

	@Override
	public final boolean isModal() {
		return true;
	}

	@Override
	public final void onDispose() {
	}

	@Override
	public final float c() {
		return 460;
	}

	@Override
	public final float f() {
		return 572.85f;
	}

	@Override
	public final void Z() {
		super.Z();

		AppLogger.verbose("Layout");

		// content is assigned only after super(1, 1) returns, so a layout pass that runs before
		// then must skip it.
		if (content != null) {
			// Scales against the design size from f() and c(). At k = 572.85 the extra inset is
			// 10, and at k = 1145.7 it is 20.
			float cFactor = k / 572.85f;
			float cFactor2 = l_3 / 460f;
			content.G(k - marginLeft - marginRight - cFactor * 10);
			content.A(l_3 - marginTop - marginBottom - cFactor2 * 10);
		}
	}

	public final class BonusContent extends WidgetGroup {
		public final Label topLabel;
		public final AmountPanel rewardIcon;
		public final Label bottomLabel;

		public BonusContent() {
			final Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.a = Assets.labelFont;
			labelStyle.b = Color.WHITE;
			topLabel = new Label("", labelStyle);
			topLabel.Q(1);
			topLabel.f = 2;
			topLabel.U(true);
			N(topLabel);

			// The shown amount is multiplied according to the video reward type
			long mAmount;
			// Ordinal 1 doubles the amount and ordinal 3 triples it. For example, 500 at ordinal 3
			// shows 1500. Any other ordinal shows the base amount and logs a warning.
			switch (IntArrays.ordinalOf(rewardType)) {
				case 1:
					mAmount = 2;
					break;
				case 3:
					mAmount = 3;
					break;
				default:
					mAmount = 1;
					AppLogger.warn("Unhandled video reward type: " + EnumMappings.bonusPolicyName(rewardType));
					break;
			}

			rewardIcon = new AmountPanel(amount * mAmount, false);
			N(rewardIcon);

			final Label.LabelStyle labelStyleLower = new Label.LabelStyle();
			labelStyleLower.a = Assets.labelFont;
			labelStyleLower.b = labelStyle.b;
			bottomLabel = new Label("", labelStyleLower);
			bottomLabel.Q(1);
			bottomLabel.f = 2;
			bottomLabel.U(true);
			N(bottomLabel);

			// The same ordinals pick the top message. For any other ordinal the top label keeps
			// its empty text.
			switch (IntArrays.ordinalOf(rewardType)) {
				case 1:
					topLabel.T(AppState.localize("MULTIPLIED_DAILY_BONUS_2X_TOP_MESSAGE"));
					break;
				case 3:
					topLabel.T(AppState.localize("MULTIPLIED_DAILY_BONUS_3X_TOP_MESSAGE"));
					break;
				default:
					AppLogger.warn("Unhandled video reward type: " + EnumMappings.bonusPolicyName(rewardType));
					break;
			}

			bottomLabel.T(AppState.localize("MULTIPLIED_DAILY_BONUS_BOTTOM_MESSAGE").toUpperCase());

			a0();
		}

		@Override
		public final float c() {
			return 300;
		}

		@Override
		public final float f() {
			return 482.4f;
		}

		@Override
		public final void Z() {
			AppLogger.verbose("Layout");

			// Label heights scale with height against the design height of 300. At l_3 = 150 each
			// label is 40 tall.
			float cFactor = l_3 / 300f;

			topLabel.G(k * .6f);
			topLabel.A(cFactor * 80);
			ProtocolNames.setOffset(topLabel.k, .5f, k * .5f, topLabel);
			topLabel.I(l_3 - topLabel.l_3);

			bottomLabel.G(k * .8f);
			bottomLabel.A(cFactor * 80);
			ProtocolNames.setOffset(bottomLabel.k, .5f, k * .5f, bottomLabel);
			bottomLabel.I(0);

			// Vertical gap between the top edge of the bottom label and the bottom edge of the top
			// label, which is where the icon goes.
			final float diff = topLabel.j - (bottomLabel.j + bottomLabel.l_3);

			// The reward icon is only shown when there is enough room between the labels
			rewardIcon.g = diff >= 50;
			if (rewardIcon.g) {
				rewardIcon.A(diff);
				// Keeps the icon's f()/c() proportion. With f() = 200 and c() = 100, a height of
				// 60 gives a width of 120. The icon is then centred in the panel.
				rewardIcon.G(rewardIcon.f() * rewardIcon.l_3 / rewardIcon.c());
				rewardIcon.H(k * .5f - rewardIcon.k * .5f);
				rewardIcon.I(l_3 * .5f - rewardIcon.l_3 * .5f);
			}
		}
	}
}
