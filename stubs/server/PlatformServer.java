// Game server stand-in: the platform socket (TLS, loopback port 8002): login with the web services' token, the way to
// the game server, and the General requests the client sends, each answered from the stand-in's accounts.
package server;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import serialization.Codec;

public final class PlatformServer implements ServerStandIn.FrameHandler {
    /** Wire categories (the client's EnumMappings.channelName order) and the OK status on the wire. */
    public static final int NOTIFICATION = 0, GENERAL = 1, TOURNAMENT = 2, OK = 0, ERROR = 1;

    public final ServerStandIn standIn;
    /** The logged-in links, for pushing notifications to an account. */
    public final List<ServerStandIn.Link> links = new ArrayList<>();

    PlatformServer(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public void onFrame(ServerStandIn.Link link, JsonValue frame) {
        int category = frame.getInt("category");
        int code = frame.getInt("code");
        if (category == GENERAL) {
            general(link, code, frame);
        } else if (category == TOURNAMENT && link.account != null) {
            standIn.games.onTournament(link, frame);
        } else {
            System.err.println("stand-in platform: unhandled category " + category + ": " + frame.toJson(JsonWriter.OutputType.json));
        }
    }

    @Override
    public void onClose(ServerStandIn.Link link) {
        synchronized (links) {
            links.remove(link);
        }
    }

    /** A General request, by its code (the client's ProtocolNames request types); each answer repeats the code. */
    void general(ServerStandIn.Link link, int code, JsonValue frame) {
        if (code != 1 && link.account == null) {
            link.send(reply(code, ERROR));
            return;
        }
        switch (code) {
            case 1: authenticate(link, frame); break;
            case 4: joinGame(link, frame); break;
            case 28: link.send(reply(code, OK, "ts", frame.getLong("ts"))); break;
            default:
                System.err.println("stand-in platform: unhandled general request " + code + ": " + frame.toJson(JsonWriter.OutputType.json));
        }
    }

    /** A General answer: its code, the status and the given keys and values. */
    public static Map<String, Object> reply(int code, int status, Object... keysAndValues) {
        Map<String, Object> map = ServerStandIn.map("category", GENERAL, "code", code, "status", status);
        map.putAll(ServerStandIn.map(keysAndValues));
        return map;
    }

    /** Authenticate: the token the web services gave; the answer opens a session for its account. */
    void authenticate(ServerStandIn.Link link, JsonValue frame) {
        Accounts.Account account = standIn.accounts.byToken(Codec.decode(frame.getString("token", null)));
        if (account == null) {
            link.send(reply(1, ERROR));
            return;
        }
        account.sessionId = UUID.randomUUID().toString();
        link.account = account;
        synchronized (links) {
            links.add(link);
        }
        link.send(reply(1, OK, "sessionId", account.sessionId, "gameIOToken", account.token, "pictureUrl", "",
            "name", account.username, "nickName", account.nickname, "provider", account.guest ? "9" : "0",
            "playerId", account.id));
    }

    /** JoinGame: the lobby is the stand-in's game server, reached by TLS (the client's port type 2). */
    void joinGame(ServerStandIn.Link link, JsonValue frame) {
        String sessionId = frame.getString("gameSessionId", "");
        link.send(reply(4, OK, "gameConfigId", frame.getString("gameConfigId"), "gameInstanceId", "lobby",
            "gameSessionId", sessionId, "host", ServerStandIn.GAME_HOST,
            "ports", new Object[] {ServerStandIn.map("port", ServerStandIn.GAME_PORT, "type", 2)}));
    }
}
