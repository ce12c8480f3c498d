/*
 * Shows player search results on a FriendSearchScreen, but only when the result's cursor matches
 * the query currently typed. The players go into friendList, the empty label is shown for an empty
 * result, and displayedFriends is cleared.
 */
package app.screens;

import app.events.SearchPlayersResult;
import app.events.SearchPlayersResultListener;

public final class FriendSearchListener
    implements SearchPlayersResultListener
{

    public FriendSearchListener(FriendSearchScreen friendsearchscreen)
    {
        screen = friendsearchscreen;
    }

    @Override
    public final void onSearchPlayersResult(SearchPlayersResult searchplayersresult)
    {
        String s = searchplayersresult.cursor;
        String s1;
        if(screen.searchField == null)
        {
            s1 = "";
        } else
        {
            // A query shorter than 3 characters counts as "". Example: typing "Ab" accepts a
            // result with cursor "" but ignores one with cursor "ab".
            s1 = screen.searchField.getText().trim().toLowerCase();
            if(s1.length() < 3)
                s1 = "";
        }
        // The case-insensitive compare drops results for a query the user has already changed.
        if(s.equalsIgnoreCase(s1))
        {
            screen.friendList.setItems(searchplayersresult.players);
            screen.emptyResultLabel.setVisible(searchplayersresult.players.isEmpty());
            screen.displayedFriends = null;
        }
    }

    public final FriendSearchScreen screen;
}
