package app.game3;

import app.codec.Codec;
import app.match.GameSession2;
import app.offline.OfflineGameInfo;

/**
 * Session that hides the tutorial view on start, after a short Codec delay.
 */
public final class ResumeMenuTask extends GameSession2 {
    public final GameScreenHolder screen;

    public ResumeMenuTask(final GameScreenHolder gameScreen, final OfflineGameInfo info) {
        super(info);

        this.screen = gameScreen;
    }

    @Override
    public void onStart() {
        Codec.delay(100);
        this.screen.game.tutorialView.setActive(false);
    }
}
