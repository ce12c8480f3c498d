/*
 * Runs a friend search when the search button is clicked, provided ClickGuard accepts that button.
 * It then blocks further clicks for 1000, refreshes the results and restarts the search timer.
 */
package app.screens;

import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

public final class SearchClickHandler extends ClickListener {
    public final FriendSearchScreen screen;

    public SearchClickHandler(FriendSearchScreen s) {
        screen = s;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        FriendSearchScreen s = screen;
        if (!ClickGuard.accepts(s.searchButton)) {
            return;
        }
        ClickGuard.block(1000);
        AppLogger.debug("Searching");
        s.refreshSearchResults();
        s.restartSearchTimer();
    }
}
