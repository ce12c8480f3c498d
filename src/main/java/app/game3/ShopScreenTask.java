package app.game3;

import inputstate.ClickGuard;
import app.match.MatchHost;
import app.modes.NearbyGameSettings;
import app.jalnerex.PlayerProfile;

import java.util.ArrayList;

public final class ShopScreenTask extends MatchHost {
    public final GameScreen game;

    public ShopScreenTask(final GameScreen gameScreen, final NearbyGameSettings info, final ArrayList<PlayerProfile> players) {
        super(info, players);
        this.game = gameScreen;
    }

    /**
     * After the click guard's input block, the board view is deactivated and its buttons refreshed to match that
     * state.
     */
    @Override
    public void onStart() {
        ClickGuard.block(100);
        this.game.boardView.active = false;
        this.game.boardView.refreshButtons();
    }
}
