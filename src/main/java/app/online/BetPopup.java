/*
 * A level popup with two selector screens and a label for the potential winnings above them. The
 * left selector picks a bid and the right one picks a multiplier. The constructor ties both
 * selectors to the board's selected variant, registers a language listener with the dispatcher and
 * adds a variant listener to the board; dispose detaches both. onShow reads the saved bid row,
 * multiplier row and variant for the current level from preferences, and onHide writes them back.
 * onLevelUpdated passes the level to both selectors and then calls the onOpened hook for
 * subclasses.
 */
package app.online;

import app.game.Payouts;
import app.model.AppLogger;
import app.rules.Region;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import game.service.ProtocolNames;
import java.util.ArrayList;
import app.compat.EnumMappings;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BetPopup extends LevelScreen {

	public ConfirmButton rightSelector;
	public ResetButton leftSelector;
	public Label winningsLabel;
	/**
	 * Last value given to setBoardInteractive; onLevelUpdated reuses it when it re-themes the
	 * selectors.
	 */
	public boolean interactive;
	/**
	 * Both listeners are kept so dispose can detach them; they are null after dispose.
	 */
	public ItemChangeListener variationListener;
	public ScreenCloseCallback balanceListener2;

	public BetPopup() {
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = Assets.font32;
		labelStyle.fontColor = Color.WHITE;
		NinePatch bgPatch = new NinePatch(Assets.roundedRectBlack, 16, 16, 16, 16);
		labelStyle.background = new NinePatchDrawable(bgPatch);
		winningsLabel = new Label("", labelStyle);
		winningsLabel.setTouchable(Touchable.disabled);
		winningsLabel.setAlignment(1);
		addActor(winningsLabel);
		leftSelector = new ResetButton(this);
		rightSelector = new ConfirmButton(this);
		// Mode 1 makes the left selector list bets and mode 2 makes the right one list
		// multipliers; updateWinnings reads entryItems only in mode 1 and scoreItems only in mode
		// 2.
		BetScreen bidSelector = leftSelector;
		bidSelector.mode = 1;
		bidSelector.refresh();
		BetScreen multiplierSelector = rightSelector;
		multiplierSelector.mode = 2;
		multiplierSelector.refresh();
		// Both selectors take the board's current variant as their odds format, and each refreshes
		// so the new format is shown.
		bidSelector.oddsFormat = board.selectedVariant;
		bidSelector.refresh();
		multiplierSelector.oddsFormat = board.selectedVariant;
		multiplierSelector.refresh();
		addActor(leftSelector);
		addActor(rightSelector);

		balanceListener2 = new ScreenCloseCallback(this);
		AppState.dispatcher.addLanguageListener(balanceListener2);

		variationListener = new ItemChangeListener(this);
		// The contains check keeps this listener from being added twice to the board's list.
		ArrayList variantListeners = board.variantListeners;
		if (!variantListeners.contains(variationListener)) {
			variantListeners.add(variationListener);
		}

		// Sets the first winnings text before pack sizes the popup.
		updateWinnings();
		pack();
	}

	/** Nothing is pending in a bet popup, so it can always be closed. */
	@Override
	public final boolean checkReady() {
		return true;
	}

	public final boolean isBetScreen() {
		return true;
	}

	@Override
	public final void layout() {
		super.layout();
		AppLogger.verbose("Layout");

		// Both scales are measured against a 524×626 reference size and floored at 0.01. A 262×313
		// popup gives 0.5 and 0.5, so the contents show. At 200 wide, scaleX is about 0.38 and
		// everything is hidden.
		float scaleX = Math.max(0.01f, getWidth() / 524.0f);
		float scaleY = Math.max(0.01f, getHeight() / 626.0f);
		boolean show = scaleX > 0.4f && scaleY > 0.4f;
		// The winnings label also stays hidden while the popup is locked.
		boolean disabled = locked;
		winningsLabel.setVisible(show && !disabled);
		rightSelector.setVisible(show);
		leftSelector.setVisible(show);
		if (!show) {
			return;
		}

		Rectangle area = bounds;
		if (winningsLabel.isVisible()) {
			winningsLabel.setWidth(area.width);
			// The label is 70 reference units tall but never taller than the content area. It is
			// centered horizontally and placed 380 units above the bottom of the area.
			winningsLabel.setHeight(70.0f * scaleY);
			if (winningsLabel.getHeight() > area.height) {
				winningsLabel.setHeight(area.height);
			}
			ProtocolNames.setOffset(winningsLabel.getWidth(), 0.5f, getWidth() * 0.5f, winningsLabel);
			winningsLabel.setY(area.y + 380.0f * scaleY);
			// The font scale is changed only when it differs from the target by more than 0.01.
			if (Math.abs(winningsLabel.getFontScaleX() - scaleX) > 0.01f) {
				winningsLabel.setFontScale(scaleX, winningsLabel.getFontScaleY());
			}
			if (Math.abs(winningsLabel.getFontScaleY() - scaleY) > 0.01f) {
				winningsLabel.setFontScale(winningsLabel.getFontScaleX(), scaleY);
			}
		}

		// Selector height is 62% of the popup width times scaleY, and the width keeps a 220:372
		// ratio. At 524×626 this gives about 324.9 tall and 192.1 wide.
		float selectorHeight = getWidth() * 0.62f * scaleY;
		float selectorWidth = 220.0f * selectorHeight / 372.0f;
		float selectorY = area.y + 6.0f * scaleY;
		leftSelector.setSize(selectorWidth, selectorHeight);
		rightSelector.setSize(selectorWidth, selectorHeight);
		float left = area.x;
		float center = area.width * 0.5f + left;
		float halfWidth = center - left;
		// The left selector is centered at 57% of the left half and the right one at 43% into the
		// right half, so both sit 0.43 half-widths from the middle.
		leftSelector.setX(0.57f * halfWidth + left - leftSelector.getWidth() * 0.5f);
		leftSelector.setY(selectorY);
		rightSelector.setX(0.43f * halfWidth + center - rightSelector.getWidth() * 0.5f);
		rightSelector.setY(selectorY);

		Label leftTitle = leftSelector.titleLabel;
		Label rightTitle = rightSelector.titleLabel;
		if (Math.min(scaleX, scaleY) < 0.3f) {
			leftTitle.setVisible(false);
			rightTitle.setVisible(false);
			return;
		}
		leftTitle.setVisible(true);
		rightTitle.setVisible(true);
		// Both titles are fitted together to half the area width.
		UiHelper.fitActors(new Label[] {leftTitle, rightTitle}, halfWidth, 1.0f);
	}

	@Override
	public final void dispose() {
		super.dispose();
		// Each listener is detached once and its field nulled, so a repeated dispose skips these
		// steps.
		ItemChangeListener listener = variationListener;
		if (listener != null) {
			removeChild(listener);
			variationListener = null;
		}
		ScreenCloseCallback callback = balanceListener2;
		if (callback != null) {
			AppState.dispatcher.removeLanguageListener(callback);
			balanceListener2 = null;
		}
	}

	public void onOpened() {
	}

	@Override
	public final void onHide() {
		// Nothing is saved when no level is set.
		Payouts levelConfig = level;
		if (levelConfig != null) {
			int levelId = levelConfig.id;
			int leftChoice = leftSelector.selectedIndex;
			int rightChoice = rightSelector.selectedIndex;
			Region activeRegion = board.selectedVariant;
			// A missing variant is saved as American.
			if (activeRegion == null) {
				boolean settingsLoaded = Settings.loaded;
				activeRegion = Region.American;
			}
			Preferences preferences = Settings.getPreferences();
			// Keys are bet_popup_<levelId>_bid, _mid and _var, e.g. bet_popup_3_bid for level 3;
			// onShow builds the same keys to read them back.
			String keyPrefix = "bet_popup_" + levelId + "_";
			String leftKey = ProtocolNames.concatStrings(keyPrefix, "bid");
			AndroidPreferences prefStore = (AndroidPreferences) preferences;
			prefStore.putInteger(leftKey, leftChoice);
			prefStore.putInteger(keyPrefix + "mid", rightChoice);
			String variationKey = keyPrefix + "var";
			prefStore.putInteger(variationKey, activeRegion.id);
			// flush writes the three values to storage right away.
			prefStore.flush();
		}
	}

	@Override
	public final void onShow() {
		Payouts levelConfig = level;
		if (levelConfig != null) {
			int levelId = levelConfig.id;
			Preferences preferences = Settings.getPreferences();
			String keyPrefix = "bet_popup_" + levelId + "_";
			String leftKey = ProtocolNames.concatStrings(keyPrefix, "bid");
			AndroidPreferences prefStore = (AndroidPreferences) preferences;
			// Both rows default to -1 when nothing was saved, and the variant id defaults to 1. An
			// id that matches no Region falls back to American.
			int leftChoice = prefStore.getInteger(leftKey, -1);
			int rightChoice = prefStore.getInteger(keyPrefix + "mid", -1);
			int variationOrdinal = prefStore.getInteger(keyPrefix + "var", 1);
			Region newRegion = Region.American;
			for (Region candidate : Region.values()) {
				if (candidate.id == variationOrdinal) {
					newRegion = candidate;
					break;
				}
			}
			// The variant is applied before the saved rows are selected.
			setPlayerState(newRegion);
			leftSelector.selectRow(leftChoice, false, false);
			rightSelector.selectRow(rightChoice, false, false);
		}
	}

	@Override
	public final void onUpdate() {
	}

	@Override
	public final void onLevelUpdated() {
		// Each selector gets the level, refreshes, and is themed with interactive or locked,
		// whichever is true.
		leftSelector.result = level;
		leftSelector.refresh();
		BetScreen confirmBt = leftSelector;
		boolean isEnabled = interactive;
		if (!isEnabled) {
			isEnabled = locked;
		}
		confirmBt.applyTheme(isEnabled);
		rightSelector.result = level;
		rightSelector.refresh();
		BetScreen confirmBt2 = rightSelector;
		boolean isEnabled2 = interactive;
		if (!isEnabled2) {
			isEnabled2 = locked;
		}
		confirmBt2.applyTheme(isEnabled2);
		// The label is hidden while locked. The final onOpened call lets subclasses react after
		// each level update.
		winningsLabel.setVisible(!locked);
		onOpened();
	}

	@Override
	public final void setBoardInteractive(boolean canSelect) {
		interactive = canSelect;
		leftSelector.applyTheme(canSelect);
		rightSelector.applyTheme(canSelect);
		// Interactive popups get gray winnings text, and the rest get white. The shared style
		// object is edited in place.
		winningsLabel.getStyle().fontColor = canSelect ? Color.GRAY : Color.WHITE;
	}

	public final void updateWinnings() {
		Payouts.Bet selectedBet = null;
		// Both lookups need selectedIndex to be a valid position in the selector's list.
		if (leftSelector.mode == 1 && leftSelector.entryItems != null) {
			selectedBet = (Payouts.Bet) leftSelector.entryItems.get(leftSelector.selectedIndex);
		}

		Payouts.Multiplier multiplier = null;
		if (rightSelector.mode == 2 && rightSelector.scoreItems != null) {
			multiplier = (Payouts.Multiplier) rightSelector.scoreItems.get(rightSelector.selectedIndex);
		}

		// The text is the localized BET_WINNINGS label alone unless both a bet and a multiplier
		// are found. Then it becomes the label, a space, the formatted stake times factor (taken
		// as doubles) and " *". For example, n 100 and w 3 format 300.
		String label = AppState.localize("BET_WINNINGS");
		Payouts.Bet stake = selectedBet;
		if (stake != null) {
			Payouts.Multiplier factor = multiplier;
			if (factor != null) {
				StringBuilder builder = EnumMappings.concat2(label, " ");
				double liveWinnings = (double) stake.n * (double) factor.w;
				builder.append(UiHelper.formatCount(1, liveWinnings));
				builder.append(" *");
				label = builder.toString();
			}
		}
		winningsLabel.setText(label);
	}
}
