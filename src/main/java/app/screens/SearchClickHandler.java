package app.screens;

import app.model.AppLogger;
import scene.SceneEvent;
import support.TapListener;
import util.Codec;

public final class SearchClickHandler extends TapListener {
    public final FriendSearchScreen screen;

    public SearchClickHandler(FriendSearchScreen s) {
        screen = s;
    }

    @Override
    public final void clicked(SceneEvent event, float x, float y) {
        FriendSearchScreen s = screen;
        if (!Codec.isPressed(s.searchButton)) {
            return;
        }
        Codec.sleep(1000);
        AppLogger.debug("Searching");
        // Results are refreshed before the search timer restarts.
        s.refreshSearchResults();
        s.restartSearchTimer();
    }
}
