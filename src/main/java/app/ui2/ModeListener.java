/*
 * Swaps the bet panel's button icon when the session reports a new rating, using rating.score to
 * pick the region from Assets.connectionQuality.
 */
package app.ui2;

import app.match.GameSession2;
import app.scoring.Rating;
import app.jalnerex.Assets;
import app.screens.PlayResultHandler;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class ModeListener implements GameSession2.QualityListener {
    public final GameScreen screen;

    public ModeListener(GameScreen handler) {
        this.screen = handler;
    }

    @Override
    public final void onModeChanged(Rating rating) {
        // With no sidebar or no bet panel, the rating is ignored and not stored anywhere.
        WinningsLayout sidebar = this.screen.sidebar;
        if (sidebar != null) {
            BetLayout betPanel = sidebar.betPanel;
            // An unchanged level skips the icon swap; rating.score must be a valid index into
            // Assets.connectionQuality.
            if (betPanel != null && betPanel.betLevel != rating) {
                // The rating is stored before the swap, so the next call compares against it.
                betPanel.betLevel = rating;
                ((TextureRegionDrawable) betPanel.betButton.getImage().getDrawable()).setRegion(
                    Assets.connectionQuality[rating.score]
                );
            }
        }
    }
}
