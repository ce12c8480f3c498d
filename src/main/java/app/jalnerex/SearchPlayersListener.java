/*
 * Handles a player-search reply. A reply with status 1 is stored in the parent's connectionsByName
 * under its user name. A SearchPlayersResult with the same name and data is then posted to the
 * event bus on the render thread.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;

import app.events.AppEventBus;
import app.events.SearchPlayersQuery;
import app.events.SearchPlayersQueryListener;
import app.events.SearchPlayersResult;
import app.events.SearchPlayersResultNotifier;
import app.message.UserDataMessage;
import app.model.AppLogger;

public final class SearchPlayersListener implements SearchPlayersQueryListener {
    public final ConnectionManager parent;

    public SearchPlayersListener(ConnectionManager parent) {
        this.parent = parent;
    }

    @Override
    public final void onSearchPlayersQuery(SearchPlayersQuery evt) {
        UserDataMessage result = evt.query;
        // Only status 1 counts as success; any other value, including 0, is logged with the user
        // name and then dropped.
        if (result.status != 1) {
            AppLogger.error("SearchPlayersRequest failed. UserName: " + result.userName);
        } else {
            this.parent.connectionsByName.put(result.userName, new ConnectionManager.Envelope(result.userName, result.data));
            SearchPlayersResult event = new SearchPlayersResult(result.userName, result.data);
            AppEventBus eventBus = AppState.dispatcher;
            Gdx.app.postRunnable(new SearchPlayersResultNotifier(eventBus, event));
        }
    }
}
