package app.game3;

import inputstate.ClickGuard;
import app.match.MatchHost;
import app.modes.NearbyGameSettings;

import java.util.ArrayList;

public final class ShopScreenTask extends MatchHost {
    public final GameScreen game;

    public ShopScreenTask(final GameScreen gameScreen, final NearbyGameSettings info, final ArrayList<String> players) {
        super(info, players);
        this.game = gameScreen;
    }

    /**
     * After the Codec delay, the board view is deactivated and its buttons refreshed to match that
     * state.
     */
    @Override
    public void onStart() {
        ClickGuard.block(100);
        this.game.boardView.active = false;
        this.game.boardView.refreshButtons();
    }
}
