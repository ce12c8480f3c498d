/*
 * Reconciles a game list panel with the incoming and outgoing request batch held by
 * GameRequestManager. Rows whose sequence is 1, 2, 3 or 9 are refreshed from a matching incoming
 * entry, or else from a matching outgoing entry. If neither matches, the row is removed. Rows in
 * other states pass through untouched. Requests that have no row then get new widgets, and the
 * merged copy replaces the panel's rows.
 */
package app.ui2;

import app.events.AsyncClientRequestsListener;
import app.match.sync.RequestsMessage;
import app.model.AppLogger;
import app.jalnerex.GameInfo;
import app.jalnerex.GameRequestManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Merges incoming and outgoing requests into the rows of a game list panel.
 */
public final class FriendRequestSync implements AsyncClientRequestsListener
{
    public final GameListPanel owner;

    public FriendRequestSync(GameListPanel owner)
    {
        this.owner = owner;
    }


    @Override
    public void onAsyncClientRequestsChanged()
    {
        GameListPanel $this = this.owner;
        RequestsMessage.RequestBatch friendGames = GameRequestManager.getInstance().sessionData;

        // Works on a copy so removal through the iterator does not change the panel until setRows.
        List<ChallengeWidget> list = new ArrayList<ChallengeWidget>($this.rows);
        Iterator<ChallengeWidget> it = list.iterator();

        while (it.hasNext())
        {
            ChallengeWidget widget = it.next();
            GameInfo gameInfo = widget.gameInfo;
            int state = gameInfo.sequence;
            // Only rows with these four sequence values are checked against the batch; all other
            // rows are kept as they are.
            boolean effectiveStatus = ((state == 1) ||
                                       (state == 2) || (state == 3)) ||
                                      (state == 9);
            // Despite its name, this becomes true when a matching entry was found and applied to
            // the widget, which keeps the row.
            boolean failed = false;

            if (effectiveStatus)
            {
                // Incoming entries win: a row that matches an incoming entry never looks at the
                // outgoing list.
                for (RequestsMessage.PlayerMatchEntry entry : friendGames.in)
                {
                    if (gameInfo.title.equalsIgnoreCase(entry.gameSessionId))
                    {
                        GameListPanel.applyInviteState(widget, entry);
                        failed = true;
                        break;
                    }
                }

                if (!failed)
                {
                    for (RequestsMessage.StatusResponse status : friendGames.out)
                    {
                        // Outgoing entries with status 4 never match a row and are only logged.
                        // This warning repeats for every row that reaches this loop.
                        if (status.status == 4)
                        {
                            AppLogger.warn("Ignoring accepted outgoing request. GSID: " + status.gameSessionId);
                        }
                        else if (gameInfo.title.equalsIgnoreCase(status.gameSessionId))
                        {
                            GameListPanel.applyPendingState(widget, status);
                            failed = true;
                            break;
                        }
                    }
                }

                // A checked row with no matching request in either list is removed.
                if (!failed)
                {
                    it.remove();
                }
            }
        }

        // New incoming requests are appended before new outgoing ones; both are found by session
        // id through the panel's findRowByName.
        for (RequestsMessage.PlayerMatchEntry entry : friendGames.in)
        {
            if ($this.findRowByName(entry.gameSessionId) == null)
            {
                ChallengeWidget widget = new ChallengeWidget();
                GameListPanel.applyInviteState(widget, entry);
                list.add(widget);
            }
        }

        for (RequestsMessage.StatusResponse status : friendGames.out)
        {
            // Status 4 outgoing requests never get a row here either.
            if (status.status == 4)
            {
                AppLogger.warn("Ignoring accepted outgoing request. GSID: " + status.gameSessionId);
            }
            else
            {
                if ($this.findRowByName(status.gameSessionId) == null)
                {
                    ChallengeWidget widget = new ChallengeWidget();
                    GameListPanel.applyPendingState(widget, status);
                    list.add(widget);
                }
            }
        }

        // For example, rows X (sequence 2, matches outgoing) and Y (sequence 9, no match), with a
        // new incoming Z: X is updated, Y removed, and Z appended.
        $this.setRows(list);
    }
}
