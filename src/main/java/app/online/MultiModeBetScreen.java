/*
 * A carousel screen with two popups for a level: an online match popup at index 0 and a buddy
 * challenge popup at index 1, whose variant choices are kept in step. createPopups builds both for
 * the matching level and adds a listener to each popup's board that calls setVariation.
 * setVariation stores the variant and applies it to every popup not already using it. The starting
 * level and popup index come from the head-to-head fields in Settings, and setCurrentLevel and
 * setCurrentIndex write them back. release disposes the popups and drops the list.
 */
package app.online;

import app.game.Payouts;
import app.model.AppLogger;
import app.rules.Region;
import app.ui2.VariantSelector;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import game.service.EnumMappers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MultiModeBetScreen extends CarouselScreen {
	/**
	 * Variant shared by both popups; it starts as American.
	 */
	public Region variation;
	public ArrayList<LevelScreen> items;

	public MultiModeBetScreen() {
		boolean loaded = Settings.loaded;
		variation = Region.American;
	}

	@Override
	public final void release() {
		super.release();
		if (items != null) {
			Iterator<LevelScreen> it = items.iterator();
			while (it.hasNext()) {
				LevelScreen screen = it.next();
				screen.dispose();
			}
			items.clear();
			items = null;
		}
	}

	@Override
	public final int getInitialLevelId() {
		return Settings.h2hSelectionLevel;
	}

	@Override
	public final int getInitialIndex() {
		return Settings.h2hSelectionPopup;
	}

	@Override
	public final List<LevelScreen> createPopups(Payouts level) {
		// A fresh list is made on each call. It is returned empty when the game data, its level
		// list or a valid background index for the level is missing.
		items = new ArrayList<>();
		app.game.GameDataAdapter game_data = AppState.gameData;
		if (game_data == null) {
			return items;
		}

		List<Payouts> levels = game_data.levels;
		if (levels == null) {
			return items;
		}

		int levelId = level.id;
		if (levelId < 0 || levelId >= Assets.carouselLevelBackgrounds.length) {
			return items;
		}

		// Only the first level with a matching id gets popups, since the method returns inside the
		// loop.
		for (Payouts entry : levels) {
			if (entry.id != level.id) continue;

			OnlineLevelPopupWidget popup = new OnlineLevelPopupWidget();
			BuddyChallengePopup buddyPopup = new BuddyChallengePopup();
			final VariantSelector.VariantListener firstListener = new VariantSelector.VariantListener() {
				@Override
				public final void onVariantSelected(Region v) {
					MultiModeBetScreen.this.setVariation(v);
				}
			};
			ArrayList<VariantSelector.VariantListener> variantListeners = popup.board.variantListeners;
			if (!variantListeners.contains(firstListener)) {
				variantListeners.add(firstListener);
			}

			final VariantSelector.VariantListener secondListener = new VariantSelector.VariantListener() {
				@Override
				public final void onVariantSelected(Region v) {
					MultiModeBetScreen.this.setVariation(v);
				}
			};
			ArrayList<VariantSelector.VariantListener> buddyListeners = buddyPopup.board.variantListeners;
			if (!buddyListeners.contains(secondListener)) {
				buddyListeners.add(secondListener);
			}

			Payouts betSelection = entry;
			popup.setLevel(betSelection);
			buddyPopup.setLevel(betSelection);
			items.add((LevelScreen) popup);
			items.add(buddyPopup);
			// Applies the stored variant to the new popups; setVariation walks items, so it can
			// only run after this list exists.
			setVariation(variation);
			return items;
		}
		return items;
	}

	@Override
	public final boolean hasBuddiesAt(int i) {
		// Only the second popup, the buddy challenge, has buddies.
		return i == 1;
	}

	@Override
	public final void setCurrentLevel(int v) {
		Settings.h2hSelectionLevel = v;
	}

	@Override
	public final void setCurrentIndex(int index) {
		switch (index) {
			case 0:
			case 1: {
				Settings.h2hSelectionPopup = index;
				return;
			}
		}
		// Any index other than 0 or 1 is logged and stored as 0.
		EnumMappers.logWithValue("Invalid index: ", index);
		Settings.h2hSelectionPopup = 0;
	}

	public final String getModeTitle(int m) {
		String title;
		switch (m) {
			case 0: {
				String string = "ONLINE_TITLE";
				title = AppState.localize(string);
				break;
			}
			case 1: {
				String string = "WITH_BUDDY";
				title = AppState.localize(string);
				break;
			}
			default: {
				EnumMappers.logWithValue("Unhandled mode: ", m);
				title = "";
			}
		}
		return title;
	}

	public final void setVariation(Region v) {
		AppLogger.info("UpdateVariation: " + v);
		variation = v;
		Iterator<LevelScreen> it = items.iterator();
		while (it.hasNext()) {
			LevelScreen popup = it.next();
			// Popups already on v are skipped, so only those that differ get setPlayerState.
			if (popup.board.selectedVariant == v) continue;
			popup.setPlayerState(v);
		}
	}
}
