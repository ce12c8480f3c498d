/*
 * A carousel screen with a single BetPopup for the chosen level. createPopups builds it for the
 * first level whose id matches and overrides its onOpened hook to call onSelectionChanged, which
 * subclasses override. The starting level is read from Settings.betSelectionLevel and written back
 * there, while the popup index is always 0.
 */
package app.online;

import app.game.Payouts;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import game.service.EnumMappers;
import java.util.ArrayList;
import java.util.List;

public abstract class SingleModeBetScreen extends CarouselScreen {
	public ArrayList<LevelScreen> items;

	@Override
	public final void release() {
		super.release();
		if (items != null) {
			for (LevelScreen child : items) {
				child.dispose();
			}
			items.clear();
			items = null;
		}
	}

	@Override
	public final int getInitialLevelId() {
		return Settings.betSelectionLevel;
	}

	@Override
	public final int getInitialIndex() {
		return 0;
	}

	@Override
	public final List<LevelScreen> createPopups(Payouts newLevel) {
		// Returns an empty list when the game data, its levels or a valid background index are
		// missing.
		items = new ArrayList<>();
		app.game.GameDataAdapter game_data = AppState.gameData;
		if (game_data == null) {
			return items;
		}

		List<Payouts> levels = game_data.levels;
		if (levels == null) {
			return items;
		}

		int levelId = newLevel.id;
		if (levelId < 0 || levelId >= Assets.carouselLevelBackgrounds.length) {
			return items;
		}

		for (Payouts level : levels) {
			if (level.id != newLevel.id) continue;

			// BetPopup calls onOpened at the end of each level update, so this passes every update
			// on to onSelectionChanged.
			BetPopup popup = new BetPopup() {
				@Override
				public final void onOpened() {
					SingleModeBetScreen.this.onSelectionChanged();
				}
			};
			Payouts betSelection = level;
			popup.setLevel(betSelection);
			items.add(popup);
			break;
		}
		return items;
	}

	@Override
	public final void setCurrentLevel(int v) {
		Settings.betSelectionLevel = v;
	}

	@Override
	public final void setCurrentIndex(int v) {
		// Only index 0 exists; other values are logged and nothing is stored.
		if (v != 0) {
			EnumMappers.logWithValue("Invalid index: ", v);
		}
	}

	/** Called whenever a bet popup's level is updated; subclasses refresh their start button. */
	public void onSelectionChanged() {
	}

	public final String getModeTitle(int m) {
		String title;
		if (m != 0) {
			EnumMappers.logWithValue("Unhandled mode: ", m);
			title = "";
		} else {
			title = AppState.localize("BET_MODE_TITLE");
		}
		return title;
	}
}
