/*
 * Keeps the client's pending match requests in memory: a list of session-info requests, plus a
 * RequestBatch holding incoming entries (in) and outgoing status entries (out). All of them are
 * matched by game session id, ignoring case. hideRequests collects every entry for one id across
 * the three collections and sends a GameSessionMessage carrying that id through GameClient. Only
 * after that send succeeds does it drop the entries and raise change notifications. replaceSession
 * swaps in new in and out lists and setStatus updates one outgoing entry; both raise a
 * ResyncSignal through AppState.dispatcher.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;
import game.service.EnumMappers;

import app.events.AppEventBus;
import app.events.AsyncActiveMatchesChangedRunnable;
import app.events.ReconnectSignal;
import app.events.ResyncSignal;
import app.match.sync.GameSessionListResponse.GameSessionInfo;
import app.match.sync.GameSessionMessage;
import app.match.sync.RequestsMessage.PlayerMatchEntry;
import app.match.sync.RequestsMessage.RequestBatch;
import app.match.sync.RequestsMessage.StatusResponse;
import app.model.AppLogger;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestManager {

    public static GameRequestManager instance;
    public List<GameSessionInfo> requests;
    public final RequestBatch sessionData;

    public GameRequestManager() {
        requests = new ArrayList<>();
        this.sessionData = new RequestBatch();
    }

    public static GameRequestManager getInstance() {

        if (instance == null) instance = new GameRequestManager();

        return instance;
    }

    /**
     * Returns a new list, so callers can remove its entries from requests while holding it. A null
     * gsid matches nothing, because equalsIgnoreCase returns false for null.
     */
    public final ArrayList<GameSessionInfo> findRequests(String gsid) {
        ArrayList<GameSessionInfo> foundList = new ArrayList<>();

        for (GameSessionInfo entry : requests) {
            if (entry.gameSessionId.equalsIgnoreCase(gsid)) foundList.add(entry);
        }

        return foundList;
    }

    public final ArrayList<PlayerMatchEntry> findGameEntries(String gsid) {
        ArrayList<PlayerMatchEntry> foundList = new ArrayList<>();

        for (PlayerMatchEntry entry : sessionData.in) {
            if (entry.gameSessionId.equalsIgnoreCase(gsid)) foundList.add(entry);
        }

        return foundList;
    }

    public final ArrayList<StatusResponse> findStatusEntries(String gsid) {
        ArrayList<StatusResponse> foundList = new ArrayList<>();

        for (StatusResponse entry : sessionData.out) {
            if (entry.gameSessionId.equalsIgnoreCase(gsid)) foundList.add(entry);
        }

        return foundList;
    }

    public final void hideRequests(String gameSessionId) {

        ArrayList<GameSessionInfo> requests = findRequests(gameSessionId);
        ArrayList<PlayerMatchEntry> matches = findGameEntries(gameSessionId);
        ArrayList<StatusResponse> statuses = findStatusEntries(gameSessionId);

        boolean requestsNotFound = requests.isEmpty();
        // Incoming and outgoing entries are judged together, since both live in sessionData and
        // changes to either raise the same ResyncSignal.
        boolean statusesNotFound = matches.isEmpty() && statuses.isEmpty();

        // Ensure that there are any requests to hide
        if (requestsNotFound && statusesNotFound) {
            AppLogger.warn("No requests found for gsid: " + gameSessionId);
            return;
        }

        // Notify requests hiding
        GameClient client = GameClient.getInstance();

        ArrayList<String> gameSessionIds = new ArrayList<>(1);
        gameSessionIds.add(gameSessionId);

        GameSessionMessage hideRequests = new GameSessionMessage(2);
        hideRequests.gameConfigId = AppState.getAppId();
        hideRequests.payload = gameSessionIds;

        // Nothing is removed unless the send succeeds, so a failed send leaves every entry in
        // place and raises no notification.
        if (!client.sendRequest(hideRequests)) {
            AppLogger.warn("Hide request failed for gsid: " + gameSessionId);
            return;
        }
        AppLogger.debug("Client request hidden: " + gameSessionId);

        // The local lists shadow the fields of the same name, which is why this. is needed to
        // reach the stored collections.
        this.requests.removeAll(requests);
        this.sessionData.in.removeAll(matches);
        this.sessionData.out.removeAll(statuses);

        // Changes to the request list post an AsyncActiveMatchesChangedRunnable to the render
        // thread through postRunnable, while changes to session entries add a ResyncSignal
        // directly. An id present in both raises both.
        if (!requestsNotFound) {
            AppEventBus dispatcher = AppState.dispatcher;
            ReconnectSignal signal = new ReconnectSignal();
            Gdx.app.postRunnable(new AsyncActiveMatchesChangedRunnable(dispatcher, signal));
        }

        if (!statusesNotFound) AppState.dispatcher.addAsyncClientRequestsListener(new ResyncSignal());
    }

    public final void replaceSession(RequestBatch session) {
        // Passing the batch already held returns early, because clearing first would empty the
        // very lists about to be taken over.
        if (sessionData == session) return;

        // Clearing before assigning means a null session, or a null list inside it, leaves that
        // side empty instead of keeping the old entries. Non-null lists are taken by reference,
        // not copied.
        sessionData.in.clear();
        sessionData.out.clear();

        if (session != null) {
            if (session.in != null) sessionData.in = session.in;

            if (session.out != null) sessionData.out = session.out;
        }

        // A resync is raised on every replacement, even when the new batch was null or empty.
        AppState.dispatcher.addAsyncClientRequestsListener(new ResyncSignal());
    }

    public final void setStatus(String gameSessionId, int status) {
        for (StatusResponse entry : sessionData.out) {
            if (entry.gameSessionId.equalsIgnoreCase(gameSessionId)) {

                // Only the first matching entry is updated, and an unchanged status returns
                // without raising a resync. When no entry matches, the loop ends and a warning is
                // logged.
                if (entry.status != status) {
                    entry.status = status;
                    AppState.dispatcher.addAsyncClientRequestsListener(new ResyncSignal());
                }
                return;
            }
        }
        AppLogger.warn("GSID: " + gameSessionId
                + ". Status: " + EnumMappers.replyStatus(status)
                + ". Not found!");
    }
}
