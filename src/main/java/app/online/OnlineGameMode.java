/*
 * A carousel mode for online play with a single page. Index 0 is the only valid index, its label
 * is the localized play-and-wait text, and the chosen level persists in
 * Settings.pawSelectionLevel. createPopups builds the popup list for a level and release disposes
 * it. Buddies are reported present at every index.
 */
package app.online;

import java.util.ArrayList;
import java.util.List;

import app.game.GameDataAdapter;
import app.game.Payouts;
import app.model.AppLogger;
import app.screens.ScreenBackAction;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;

public abstract class OnlineGameMode extends CarouselScreen {

    @Override public final void setCurrentIndex(int i) {
        // Any other index is only logged, and the call changes nothing.
        if (i != 0) {
            AppLogger.warn("Invalid index: " + i);
        }
    }

    public final String getModeLabel(int modeId) {
        // Any mode id other than 0 logs a warning and gets an empty label.
        if (modeId != 0) {
            AppLogger.warn("Unhandled mode: " + modeId);
            return "";
        }
        return AppState.localize("PLAY_AND_WAIT");
    }

    @Override public final int getInitialIndex() {
        return 0;
    }

    /**
     * Set by createPopups and disposed and nulled by release. It is null before the first
     * createPopups call.
     */
    public ArrayList<LevelScreen> popups;

    /**
     * Replaces the popup list on every call. It holds at most one BuddyChallengePopup, for the first entry
     * in gameData.levels whose id matches. The list is empty when game data or levels are null or
     * the id is outside Assets.carouselLevelBackgrounds.
     */
    @Override public final List<LevelScreen> createPopups(final Payouts level) {
        popups = new ArrayList<>();
        final GameDataAdapter gameData = AppState.gameData;
        if (gameData == null) {
            return popups;
        }
        final List<Payouts> levels = gameData.levels;
        if (levels == null) {
            return popups;
        }
        final int id = level.id;
        // Rejects ids that have no background entry. For example, with three backgrounds, id 3
        // yields an empty list.
        if (id < 0 || id >= Assets.carouselLevelBackgrounds.length) {
            return popups;
        }
        for (Payouts levelModel : levels) {
            if (levelModel.id == level.id) {
                BuddyChallengePopup gameScreen = new BuddyChallengePopup(true) {
                    @Override public final void onChallengeAnswered(boolean result) {
                        // This cast throws ClassCastException unless this mode is an
                        // ScreenBackAction.
                        final ScreenBackAction screen = (ScreenBackAction) OnlineGameMode.this;
                        // A true answer calls setState(1, true) on the back action's screen. A
                        // false answer leaves it unchanged.
                        if (result) {
                            screen.screen.setState(1, true);
                        }
                    }
                };
                gameScreen.setLevel(levelModel);
                popups.add(gameScreen);
                break;
            }
        }
        return popups;
    }

    @Override public final void release() {
        super.release();

        if (popups != null) {
            // Each popup is disposed before the list is cleared, so popups built by createPopups
            // do not outlive the mode.
            for (final LevelScreen popup : popups) {
                popup.dispose();
            }
            popups.clear();
            popups = null;
        }
    }

    @Override public final int getInitialLevelId() {
        return Settings.pawSelectionLevel;
    }

    @Override public final void setCurrentLevel(int level) {
        Settings.pawSelectionLevel = level;
    }

    @Override public final boolean hasBuddiesAt(int i) {
        return true;
    }

    @Override public final boolean shouldShowBuddies() {
        return true;
    }
}
