/*
 * Shows a top-level panel announcing a multiplied daily bonus. A message sits at the top, an
 * amount panel showing amount times the multiplier in the middle, and a caption at the bottom. The
 * outer panel hides its bonus, primary and secondary parts and hosts a BonusContent overlay, which
 * layout sizes to the inner area. Both the multiplier and the top text are chosen from the ordinal
 * that IntArrays returns for rewardType: 1 means 2x and 3 means 3x.
 */
package app.ui;

import app.compat.EnumMappings;
import util.IntArrays;
import app.model.AppLogger;
import app.ui2.AmountPanel;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class DoubleBonusScreen extends ScoreSheetPanel {
	public final long amount;
	public final int rewardType;

	/**
	 * layout sizes this overlay only when the field is non-null.
	 */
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

		pack();
	}

	@Override
	public final boolean isTopLevel() {
		return true;
	}

	@Override
	public final void onDispose() {
	}

	@Override
	public final float getPrefHeight() {
		// The fixed design size is 572.85 by 460. layout divides the current size by these values
		// to scale the extra inset.
		return 460;
	}

	@Override
	public final float getPrefWidth() {
		return 572.85f;
	}

	@Override
	public final void layout() {
		super.layout();

		AppLogger.verbose("Layout");

		if (content != null) {
			float cFactor = getWidth() / 572.85f;
			float cFactor2 = getHeight() / 460f;
			// The content gets the area inside the margins, less another 10 design pixels per
			// axis. At the preferred width, cFactor is 1, so the content width is 572.85 minus
			// both side margins minus 10.
			content.setWidth(getWidth() - marginLeft - marginRight - cFactor * 10);
			content.setHeight(getHeight() - marginTop - marginBottom - cFactor2 * 10);
		}
	}

	/**
	 * Inner group laid out against a design size of 482.4 by 300.
	 */
	public final class BonusContent extends WidgetGroup {
		public final Label topLabel;
		public final AmountPanel rewardIcon;
		public final Label bottomLabel;

		public BonusContent() {
			final Label.LabelStyle labelStyle = new Label.LabelStyle();
			labelStyle.font = Assets.font24;
			labelStyle.fontColor = Color.WHITE;
			topLabel = new Label("", labelStyle);
			topLabel.setAlignment(1);
			topLabel.setTouchable(Touchable.disabled);
			topLabel.setWrap(true);
			addActor(topLabel);

			// The shown amount is multiplied according to the video reward type
			long mAmount;
			// For example, a rewardType whose ordinal is 1 turns an amount of 500 into 1000 on
			// screen. Any unlisted ordinal logs a warning and shows the plain amount.
			switch (IntArrays.ordinal(rewardType)) {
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
			addActor(rewardIcon);

			final Label.LabelStyle labelStyleLower = new Label.LabelStyle();
			labelStyleLower.font = Assets.font24;
			labelStyleLower.fontColor = labelStyle.fontColor;
			bottomLabel = new Label("", labelStyleLower);
			bottomLabel.setAlignment(1);
			bottomLabel.setTouchable(Touchable.disabled);
			bottomLabel.setWrap(true);
			addActor(bottomLabel);

			// The same ordinals choose the top message. For unlisted ones, the top label stays
			// empty and a second warning is logged.
			switch (IntArrays.ordinal(rewardType)) {
				case 1:
					topLabel.setText(AppState.localize("MULTIPLIED_DAILY_BONUS_2X_TOP_MESSAGE"));
					break;
				case 3:
					topLabel.setText(AppState.localize("MULTIPLIED_DAILY_BONUS_3X_TOP_MESSAGE"));
					break;
				default:
					AppLogger.warn("Unhandled video reward type: " + EnumMappings.bonusPolicyName(rewardType));
					break;
			}

			// The bottom text is upper-cased with String.toUpperCase, which uses the default
			// locale.
			bottomLabel.setText(AppState.localize("MULTIPLIED_DAILY_BONUS_BOTTOM_MESSAGE").toUpperCase());

			pack();
		}

		@Override
		public final float getPrefHeight() {
			return 300;
		}

		@Override
		public final float getPrefWidth() {
			return 482.4f;
		}

		@Override
		public final void layout() {
			AppLogger.verbose("Layout");

			// Label heights scale with the height only, at 80 of 300 design pixels, so at a height
			// of 300 each label is 80 tall.
			float cFactor = getHeight() / 300f;

			topLabel.setWidth(getWidth() * .6f);
			topLabel.setHeight(cFactor * 80);
			ProtocolNames.setOffset(topLabel.getWidth(), .5f, getWidth() * .5f, topLabel);
			// The top label's top edge meets the group's top and the bottom label sits at y 0. The
			// gap between them is what remains for the icon.
			topLabel.setY(getHeight() - topLabel.getHeight());

			bottomLabel.setWidth(getWidth() * .8f);
			bottomLabel.setHeight(cFactor * 80);
			ProtocolNames.setOffset(bottomLabel.getWidth(), .5f, getWidth() * .5f, bottomLabel);
			bottomLabel.setY(0);

			final float diff = topLabel.getY() - (bottomLabel.getY() + bottomLabel.getHeight());

			// The reward icon is only shown when there is enough room between the labels
			rewardIcon.setVisible(diff >= 50);
			// The icon is as tall as the whole gap, with its width keeping the preferred aspect
			// ratio, and it is centred in the group. At a height of 300 the gap is 300-80-80=140.
			// Below a height of about 107 the gap drops under 50 and the icon is hidden.
			if (rewardIcon.isVisible()) {
				rewardIcon.setHeight(diff);
				rewardIcon.setWidth(rewardIcon.getPrefWidth() * rewardIcon.getHeight() / rewardIcon.getPrefHeight());
				rewardIcon.setX(getWidth() * .5f - rewardIcon.getWidth() * .5f);
				rewardIcon.setY(getHeight() * .5f - rewardIcon.getHeight() * .5f);
			}
		}
	}
}
