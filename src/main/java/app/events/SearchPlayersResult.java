package app.events;

import app.model.OnlineUserInfo;
import java.util.List;

/** Event for the SearchPlayersResult listeners, carrying a string and a list of users. */
public final class SearchPlayersResult extends AppEvent {
    public final String cursor;

    public final List<OnlineUserInfo> players;

    /**
     * Both values are stored as given. The list is not copied, and neither argument is checked for
     * null.
     */
    public SearchPlayersResult(String cursor, List<OnlineUserInfo> players) {
        super(18);
        this.cursor = cursor;
        this.players = players;
    }
}
