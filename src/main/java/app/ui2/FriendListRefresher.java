/*
 * Reconciles a game list panel with the session list held by GameRequestManager. It works on a
 * copy of the panel's rows: matching rows are refreshed from their session, and unmatched rows in
 * certain states are dropped. Sessions without a row get a new widget, then the merged list
 * replaces the panel's rows.
 */
package app.ui2;

import app.events.AsyncActiveMatchesListener;
import app.match.sync.GameSessionListResponse;
import app.jalnerex.GameRequestManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Merges the current game sessions into the rows of a game list panel.
 */
public final class FriendListRefresher implements AsyncActiveMatchesListener
{
    public final GameListPanel owner;

    public FriendListRefresher(GameListPanel owner)
    {
        this.owner = owner;
    }


    @Override
    public void onAsyncActiveMatchesChanged()
    {
        GameListPanel $this = this.owner;
        List<GameSessionListResponse.GameSessionInfo> friendGames = GameRequestManager.getInstance().requests;
        // A copy, so rows can be removed through the iterator without touching the panel's own
        // list until setRows.
        List<ChallengeWidget> list = new ArrayList<ChallengeWidget>($this.rows);

        for (Iterator<ChallengeWidget> it = list.iterator(); it.hasNext();)
        {
            ChallengeWidget widget = it.next();
            // A row is matched by its gameInfo title against the session id, ignoring case.
            String requestId = widget.gameInfo.title;
            GameSessionListResponse.GameSessionInfo match = null;

            for (GameSessionListResponse.GameSessionInfo entry : friendGames)
            {
                if (entry.gameSessionId.equalsIgnoreCase(requestId))
                {
                    match = entry;
                    break;
                }
            }

            if (match != null)
            {
                GameListPanel.applyMatchState(widget, match);
            }
            else
            {
                // An unmatched row is dropped only when its sequence is 4, 5, 6, 7 or 8; any other
                // unmatched row stays unchanged.
                int state = widget.gameInfo.sequence;
                boolean finished = (state == 4) || (state == 8) ||
                                   (state == 7) ||
                                   (state == 6) ||
                                   (state == 5);

                if (finished)
                {
                    it.remove();
                }
            }
        }

        // For example, rows A (sequence 3) and B (sequence 5) with sessions A and C: A is
        // refreshed, B removed, and C appended as a new widget.
        for (GameSessionListResponse.GameSessionInfo entry : friendGames)
        {
            if ($this.findRowByName(entry.gameSessionId) == null)
            {
                ChallengeWidget widget = new ChallengeWidget();
                GameListPanel.applyMatchState(widget, entry);
                list.add(widget);
            }
        }

        $this.setRows(list);
    }
}
