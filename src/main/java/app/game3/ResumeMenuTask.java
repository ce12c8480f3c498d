package app.game3;

import inputstate.ClickGuard;
import app.match.GameSession2;
import app.modes.OfflineGameInfo;

/**
 * Session that hides the tutorial view on start, after a short click-guard input block.
 */
public final class ResumeMenuTask extends GameSession2 {
    public final GameScreenHolder screen;

    public ResumeMenuTask(final GameScreenHolder gameScreen, final OfflineGameInfo info) {
        super(info);

        this.screen = gameScreen;
    }

    @Override
    public void onStart() {
        ClickGuard.block(100);
        this.screen.game.tutorialView.setActive(false);
    }
}
