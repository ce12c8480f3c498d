package app.game3;

import app.codec.Codec;
import app.match.MatchHost;
import app.offline.OfflineMatchInfo;

import java.util.ArrayList;

public final class ShopScreenTask extends MatchHost {
    public final GameScreen game;

    public ShopScreenTask(final GameScreen gameScreen, final OfflineMatchInfo info, final ArrayList<String> players) {
        super(info, players);
        this.game = gameScreen;
    }

    /**
     * After the Codec delay, the board view is deactivated and its buttons refreshed to match that
     * state.
     */
    @Override
    public void onStart() {
        Codec.delay(100);
        this.game.boardView.active = false;
        this.game.boardView.refreshButtons();
    }
}
