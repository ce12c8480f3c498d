/*
 * Handles product events with code 21 as friend-suggestion replies for a FriendSearchScreen.
 * Status 1 stores the suggested users and refreshes the search results. Any other status logs the
 * result code's name and resets the screen's lastRequestTime to 0.
 */
package app.screens;

import java.util.List;

import app.events.ProductEvent;
import app.events.ProductListener;
import app.messages.StatusCodeMessage;
import app.model.AppLogger;
import app.model.OnlineUserInfo;
import app.protocol.CompressedGameData;
import game.service.ProtocolNames;

public final class FriendSuggestionsListener
    implements ProductListener
{

    public FriendSuggestionsListener(FriendSearchScreen friendsearchscreen)
    {
        screen = friendsearchscreen;
    }

    @Override
    public final void onProductChanged(ProductEvent productevent)
    {
        StatusCodeMessage statuscodemessage = productevent.product;
        if(statuscodemessage.code == 21)
        {
            // The cast relies on code 21 always arriving as a CompressedGameData.
            CompressedGameData compressedgamedata = (CompressedGameData)statuscodemessage;
            FriendSearchScreen friendsearchscreen = screen;
            int i = compressedgamedata.status;
            if(i != 1)
            {
                AppLogger.error("GetFriendSuggestions failed. Status: ".concat(ProtocolNames.getResultCodeName(i)));
                friendsearchscreen.lastRequestTime = 0L;
            } else
            {
                StringBuilder stringbuilder = (new StringBuilder()).append("Received friend suggestions: ");
                List<OnlineUserInfo> list = compressedgamedata.data;
                // A null list is logged as size 0 and is still stored in suggestedFriends below.
                AppLogger.debug(stringbuilder.append(list != null ? list.size() : 0).toString());
                friendsearchscreen.suggestedFriends = compressedgamedata.data;
                friendsearchscreen.refreshSearchResults();
            }
        }
    }

    public final FriendSearchScreen screen;
}
