package app.online;

import inputstate.ClickGuard;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Opens player search on tap, gated by ClickGuard.accepts on the popup's add-buddy button.
 */
public final class ScreenTapListener extends ClickListener {
    public final BuddyChallengePopup screen;

    public ScreenTapListener(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (ClickGuard.accepts(this.screen.addBuddyButton)) {
            AppState.showPlayerSearch();
        }

    }
}
