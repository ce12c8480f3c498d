/*
 * Turns game actions into protocol request objects and passes each one to the current
 * GameConnectionListener. Most builders stamp the request with AppState.getAppId(), and some also
 * set Settings.compression, before sending. The shared instance from getInstance starts with both
 * fields null. Until connectionListener is set, every send is refused with a log line.
 */
package app.jalnerex;

import app.match.sync.GameSessionRequest;
import app.match.sync.CompressedGameConfigMessage;
import app.match.sync.MatchAnswerRequest;
import app.messages.SizedCategoryMessage;
import app.model.AppLogger;
import app.model.HostPort;
import app.protocol.FriendStatusRequest;
import app.protocol.GameSessionMessage;
import app.protocol.GameActionRequest;
import app.protocol.GameIdRequest;
import app.protocol.OnlineOnlyRequest;
import social.SocketConnection;

/**
 * Class for sending requests to server
 */
public final class GameClient {

    /**
     * The session handler
     */
    public SessionManager session;

    /**
     * Handles the connection with the server
     */
    public GameConnectionListener connectionListener;

    public static GameClient instance;

    public GameClient() {
    }

    public static GameClient getInstance() {
        if (instance == null) {
            instance = new GameClient();
        }
        return instance;
    }

    /**
     * Drops the session and closes the listener's connection. When both fields are already null,
     * it does nothing, not even log.
     */
    public final void disconnect() {
        if (session != null || connectionListener != null) {
            AppLogger.info("Stopping");
            if (session != null) {
                session = null;
            }
            if (connectionListener != null) {
                connectionListener.connection.close();
                connectionListener = null;
            }
        }
    }

    /**
     * Reconnects the existing listener using the endpoint and connType of its current socket. With
     * no socket, it reconnects with a null host and 0. With clearSessionToken, session.authRequest
     * is nulled first, before the reconnect starts.
     */
    public final void reset(boolean clearSessionToken) {
        if (connectionListener != null) {
            if (clearSessionToken) {
                session.authRequest = null;
            }
            if (connectionListener.connection != null) {
                GameConnectionListener gc = connectionListener;
                HostPort host = null;
                int port = 0;
                SocketConnection conn = gc.connection.connection;
                if (conn != null) {
                    host = conn.endpoint;
                }
                if (conn != null) {
                    // The value passed on as the port is the socket's connType field.
                    port = conn.connType;
                }
                gc.reconnect(host, port);
            }
        }
    }

	public final boolean sendPlayerName(String playerName) {
		GameSessionRequest req = new GameSessionRequest();
		req.gameConfigId = AppState.getAppId();
		req.gameSessionId = playerName;
		req.compression = Settings.compression;
		return sendRequest(req);
	}

	public final void sendStatusRequest() {
		CompressedGameConfigMessage req = new CompressedGameConfigMessage(0);
		req.gameConfigId = AppState.getAppId();
		req.compression = Settings.compression;
		sendRequest(req);
	}

    /**
     * Central send path for every builder. It returns false with a log line when no listener is
     * set; otherwise it returns the listener's own result.
     */
    public final boolean sendRequest(SizedCategoryMessage request) {
        app.net.ConnectionManager conn = connectionListener;
        if (conn == null) {
            AppLogger.info("PCM. sendRequest. no connection");
            return false;
        } else {
            return conn.sendRequest(request);
        }
    }

	public final boolean sendTextMessage(String textMessage) {
		// This GameSessionMessage comes from app.match.sync. It is a different class from the
		// app.protocol one with the same simple name that sendNickname uses.
		app.match.sync.GameSessionMessage req = new app.match.sync.GameSessionMessage(1);
		req.gameConfigId = AppState.getAppId();
		req.payload = textMessage;
		return sendRequest(req);
	}

	public final void sendHeartbeat() {
		GameIdRequest req = new GameIdRequest(1);
		req.gameConfigId = AppState.getAppId();
		sendRequest(req);
	}

    public final void sendRefresh() {
        OnlineOnlyRequest req = new OnlineOnlyRequest();
        req.compression = Settings.compression;
        req.gameConfigId = AppState.getAppId();
        req.onlineOnly = false;
        sendRequest(req);
    }

    public final boolean sendScore(long matchId, int score) {
        // Unlike the other builders, the score request carries only the match id and the score,
        // with no app id.
        MatchAnswerRequest scoreRequest = new MatchAnswerRequest();
        scoreRequest.matchId = matchId;
        scoreRequest.answer = score;
        return sendRequest(scoreRequest);
    }

	public final void sendNickname(String nickname) {
		GameSessionMessage req = new GameSessionMessage(1);
		req.gameConfigId = AppState.getAppId();
		req.gameSessionId = nickname;
		sendRequest(req);
	}

    public final boolean sendTurn(long turnId, int completedMap) {
        // Carries the turn id in userFriendId and completedMap in status of a FriendStatusRequest.
        FriendStatusRequest turn = new FriendStatusRequest();
        turn.gameConfigId = AppState.getAppId();
        turn.userFriendId = turnId;
        turn.status = completedMap;
        return sendRequest(turn);
    }
}
