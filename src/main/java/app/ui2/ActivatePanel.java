/*
 * Buddy challenge popup that, when the challenge is cleared, calls onSetup on its game screen,
 * passing that screen itself.
 */
package app.ui2;

import app.online.BuddyChallengePopup;

public final class ActivatePanel extends BuddyChallengePopup {
    public final GameScreen screen;

    public ActivatePanel(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChallengeCleared() {
        GameScreen screen = this.screen;
        screen.onSetup(screen);
    }
}
