package app.online;

import app.jalnerex.AppState;

/**
 * Opens player search on tap, gated by g2.g_2.q on the popup's add-buddy button.
 */
public final class ScreenTapListener extends f2.f_2 {
    public final BuddyChallengePopup screen;

    public ScreenTapListener(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public final void l(c2.f_2 event, float x, float y) {
        if (g2.g_2.q(this.screen.addBuddyButton)) {
            AppState.showPlayerSearch();
        }

    }
}
