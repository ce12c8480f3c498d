// Game server stand-in: the platform socket (TLS, loopback port 8002): login with the web services' token, the way to
// the game server, and the General requests the client sends, each answered from the stand-in's accounts.
package server;

import game.service.LoginProvider;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import serialization.Codec;

public final class PlatformServer implements ServerStandIn.FrameHandler {
    /** Wire categories (the client's EnumMappings.channelName order) and the OK status on the wire. */
    public static final int NOTIFICATION = 0, GENERAL = 1, TOURNAMENT = 2, OK = 0, ERROR = 1;

    /** The game's config id on the wire (the client's app id). */
    public static final String GAME_CONFIG_ID = "jalnerex";

    /** Games won that each rank above the first asks for. */
    public static final int WINS_PER_RANK = 10;

    /** Games played that each stakes level above the first asks for. */
    public static final int GAMES_PER_LEVEL = 5;

    public final ServerStandIn standIn;
    /** The logged-in links, for pushing notifications to an account. */
    public final List<ServerStandIn.Link> links = new ArrayList<>();

    PlatformServer(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public void onFrame(ServerStandIn.Link link, JsonValue frame) throws IOException {
        int category = frame.getInt("category");
        int code = frame.getInt("code");
        if (category == GENERAL) {
            general(link, code, frame);
        } else if (category == TOURNAMENT && link.account != null) {
            tournament(link, code, frame.getInt("request"), frame);
        } else {
            System.err.println("stand-in platform: unhandled category " + category + ": "
                + frame.toJson(JsonWriter.OutputType.json));
        }
    }

    @Override
    public void onClose(ServerStandIn.Link link) {
        synchronized (links) {
            links.remove(link);
        }
    }

    /** A General request, by its code (the client's ProtocolNames request types); each answer repeats the code. */
    void general(ServerStandIn.Link link, int code, JsonValue frame) throws IOException {
        if (code != 1 && link.account == null) {
            link.send(reply(code, ERROR));
            return;
        }
        switch (code) {
            case 1: authenticate(link, frame); break;
            case 4: joinGame(link, frame); break;
            case 6: unfinishedGames(link, frame); break;
            case 11: onlinePlayers(link, frame); break;
            case 12: playerLevel(link, frame); break;
            case 13: playerRanks(link, frame); break;
            case 15: buddies(link, frame); break;
            case 17: buddyRequests(link, frame); break;
            case 16: updateFriends(link, frame); break;
            case 9: standIn.async.result(link, frame); break;
            case 20: standIn.games.collect(link, frame); break;
            case 21: friendSuggestions(link, frame); break;
            case 25: upgradeGuest(link, frame); break;
            case 28: link.send(reply(code, OK, "ts", frame.getLong("ts"))); break;
            case 8: statistics(link, frame); break;
            default:
                System.err.println("stand-in platform: unhandled general request " + code + ": "
                    + frame.toJson(JsonWriter.OutputType.json));
        }
    }

    /** Sends a message (a notification, say) on every platform link the account is logged in on. */
    public void push(Accounts.Account account, Object message) {
        synchronized (links) {
            for (ServerStandIn.Link link : links) {
                if (link.account == account) {
                    link.send(message);
                }
            }
        }
    }

    /** A Tournament request, by code (1 Match, 2 Knockout) and request; each answer repeats both. */
    void tournament(ServerStandIn.Link link, int code, int request, JsonValue frame) throws IOException {
        if (code == 1 && request == 1) {
            availableMatches(link, frame);
        } else if (code == 1 && standIn.async.onMatch(link, request, frame)) {
            return;
        } else {
            standIn.games.onTournament(link, frame);
        }
    }

    /** A Match answer (Tournament code 1): the request, status OK, the game config and the given keys and values. */
    public static Map<String, Object> matchReply(int request, JsonValue frame, Object... keysAndValues) {
        Map<String, Object> map = ServerStandIn.map("category", TOURNAMENT, "code", 1, "request", request, "status", OK,
            "gameConfigId", frame.getString("gameConfigId"));
        map.putAll(ServerStandIn.map(keysAndValues));
        return map;
    }

    /** A General answer: its code, the status and the given keys and values. */
    public static Map<String, Object> reply(int code, int status, Object... keysAndValues) {
        Map<String, Object> map = ServerStandIn.map("category", GENERAL, "code", code, "status", status);
        map.putAll(ServerStandIn.map(keysAndValues));
        return map;
    }

    /** Authenticate: the token the web services gave; the answer opens a session for its account. */
    void authenticate(ServerStandIn.Link link, JsonValue frame) {
        String token = Codec.decode(frame.getString("token", null));
        // A Facebook login names the sign-in service's token, or, on later starts, the token this login gave.
        Accounts.Account account = standIn.accounts.byToken(token) == null && frame.getInt("provider", 0) == LoginProvider.Facebook.code
            ? standIn.accounts.bySignIn(token) : standIn.accounts.byToken(token);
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
            "name", account.username, "nickName", account.nickname, "provider", account.guest ? "9" : account.facebookToken != null ? "1" : "0",
            "playerId", account.id));
    }

    /** UpgradeGuestUser: the guest account takes on the sign-in service's (Facebook's) account, unless another has it. */
    void upgradeGuest(ServerStandIn.Link link, JsonValue frame) {
        String token = Codec.decode(frame.getString("token", ""));
        synchronized (standIn.accounts) {
            for (Accounts.Account other : standIn.accounts.all()) {
                if (token.equals(other.facebookToken)) {
                    link.send(reply(25, ERROR));
                    return;
                }
            }
            link.account.facebookToken = token;
            link.account.guest = false;
        }
        link.send(reply(25, OK));
    }

    /** JoinGame: the lobby is the stand-in's game server, reached by TLS (the client's port type 2). */
    void joinGame(ServerStandIn.Link link, JsonValue frame) {
        String sessionId = frame.getString("gameSessionId", "");
        link.send(reply(4, OK, "gameConfigId", frame.getString("gameConfigId"), "gameInstanceId", "lobby",
            "gameSessionId", sessionId, "host", ServerStandIn.GAME_HOST,
            "ports", new Object[] {ServerStandIn.map("port", ServerStandIn.GAME_PORT, "type", 2)}));
    }

    /** UnfinishedActiveGames: the account's games left running on the game server. */
    void unfinishedGames(ServerStandIn.Link link, JsonValue frame) {
        link.send(reply(6, OK, "gameConfigId", frame.getString("gameConfigId"), "gameSessions",
            standIn.games.unfinished(link.account)));
    }

    /** OnlineStatus: how many accounts are logged in now. */
    void onlinePlayers(ServerStandIn.Link link, JsonValue frame) {
        int online;
        synchronized (links) {
            online = links.size();
        }
        link.send(reply(11, OK, "gameConfigId", frame.getString("gameConfigId"),
            "data", ServerStandIn.map("online", online)));
    }

    /**
     * GetPlayerLevel: the account's games played, and the stakes levels of the game data, each unlocked by a balance
     * (its smallest bet) and games played (GAMES_PER_LEVEL per level above the first, level 1).
     */
    void playerLevel(ServerStandIn.Link link, JsonValue frame) throws IOException {
        Accounts.Account account = link.account;
        List<Object> levels = new ArrayList<>();
        int unlocked = 0;
        for (JsonValue level : GameServer.gameData().get("levels")) {
            int number = level.getInt("id");
            long balance = level.get("bets").child.getLong("n");
            int games = (number - 1) * GAMES_PER_LEVEL;
            levels.add(ServerStandIn.map("number", number, "name", "LEVEL_" + number,
                "cond", ServerStandIn.map("balance", balance, "n_games", games), "urls", ServerStandIn.map()));
            if (account.chips >= balance && account.played >= games) {
                unlocked++;
            }
        }
        link.send(reply(12, OK, "gameConfigId", frame.getString("gameConfigId"), "n_games", account.played,
            "n_level_games_paid", account.paidLevels, "n_levels_unlocked", unlocked, "levels", levels));
    }

    /** GetPlayerRank: the rank of each player asked for. */
    void playerRanks(ServerStandIn.Link link, JsonValue frame) {
        List<Object> ranks = new ArrayList<>();
        for (JsonValue id : frame.get("playerIds")) {
            Accounts.Account account = standIn.accounts.byId(id.asLong());
            if (account != null) {
                ranks.add(ServerStandIn.map("playerId", account.id, "rank", rank(account)));
            }
        }
        link.send(reply(13, OK, "gameConfigId", frame.getString("gameConfigId"), "ranks", ranks));
    }

    /** A player's rank: one up for each WINS_PER_RANK games won, up to the last (7); ranks never go down. */
    public static int rank(Accounts.Account account) {
        account.rank = Math.max(account.rank, Math.min(7, 1 + account.won / WINS_PER_RANK));
        return account.rank;
    }

    /** The players who asked this account to be buddies (code 17: the client keeps the answer as its requests). */
    void buddyRequests(ServerStandIn.Link link, JsonValue frame) {
        List<Object> players = new ArrayList<>();
        for (long id : link.account.buddyRequests) {
            players.add(userInfo(standIn.accounts.byId(id), false));
        }
        link.send(reply(17, OK, "onlineOnly", frame.getBoolean("onlineOnly", false), "buddies", players));
    }

    /**
     * The account's buddies as the client's OnlineUserInfo, and the players it asked, not accepted yet (code 15: the
     * client keeps the answer as its buddies).
     */
    void buddies(ServerStandIn.Link link, JsonValue frame) {
        List<Object> buddies = new ArrayList<>();
        for (long id : link.account.buddies) {
            buddies.add(userInfo(standIn.accounts.byId(id), true));
        }
        for (Accounts.Account other : standIn.accounts.all()) {
            if (other.buddyRequests.contains(link.account.id)) {
                buddies.add(userInfo(other, false));
            }
        }
        link.send(reply(15, OK, "onlineOnly", frame.getBoolean("onlineOnly", false), "buddies", buddies));
    }

    /** UpdateFriendsStatus from the client: the friend's id and the new status (wire 0 ask, 1 accept, 2 decline, 4 remove). */
    void updateFriends(ServerStandIn.Link link, JsonValue frame) {
        int status = frame.getInt("status");
        boolean done = updateFriends(link.account, frame.getLong("userFriendID"), status);
        link.send(reply(16, OK, "gameConfigId", frame.getString("gameConfigId"), "result", done, "newStatus", status));
    }

    /**
     * A player asks another to be buddies (0), accepts (1) or declines (2) the other's request, or removes a buddy (4);
     * an ask or an accept is pushed to the other player (FriendRequestReceived). Guests have no buddies. Whether it
     * was done.
     */
    public boolean updateFriends(Accounts.Account account, long otherId, int status) {
        Accounts.Account other = standIn.accounts.byId(otherId);
        synchronized (standIn.accounts) {
            if (other == null || other == account || account.guest || other.guest) {
                return false;
            }
            boolean asked = account.buddyRequests.remove(otherId);
            if (status == 0 && !account.buddies.contains(otherId) && !other.buddyRequests.contains(account.id)) {
                other.buddyRequests.add(account.id);
            } else if (status == 1 && asked) {
                account.buddies.add(otherId);
                other.buddies.add(account.id);
            } else if (status == 4 && account.buddies.remove(otherId)) {
                other.buddies.remove(account.id);
            } else if (status != 2 || !asked) {
                if (asked) {
                    account.buddyRequests.add(otherId);
                }
                return false;
            }
        }
        if (status <= 1) {
            push(other, ServerStandIn.map("category", NOTIFICATION, "code", 21, "gameConfigId", GAME_CONFIG_ID,
                "userId", account.id, "userName", account.nickname, "userRank", account.rank, "userLevel", account.played,
                "userBalance", account.chips, "requestedStatus", status));
        }
        return true;
    }

    /** GetFriendSuggestions: the other registered accounts that are not yet buddies. */
    void friendSuggestions(ServerStandIn.Link link, JsonValue frame) {
        List<Object> players = new ArrayList<>();
        for (Accounts.Account other : standIn.accounts.all()) {
            if (other != link.account && !other.guest && !link.account.buddies.contains(other.id)) {
                players.add(userInfo(other, false));
            }
        }
        link.send(reply(21, OK, "gameConfigId", frame.getString("gameConfigId"), "data", players));
    }

    /**
     * GameStatistics: the account's finished games, one entry per mode and variation (the client's filters "mode" and
     * "type"): games, scores and results.
     */
    void statistics(ServerStandIn.Link link, JsonValue frame) {
        Map<String, int[]> groups = new java.util.TreeMap<>();
        synchronized (standIn.accounts) {
            for (int[] game : link.account.games) {
                // games, won, lost, lowest, highest and total score
                int[] group = groups.computeIfAbsent(game[0] + "/" + game[1],
                    key -> new int[] {0, 0, 0, Integer.MAX_VALUE, 0, 0});
                group[0]++;
                group[game[3] != 0 ? 1 : 2]++;
                group[3] = Math.min(group[3], game[2]);
                group[4] = Math.max(group[4], game[2]);
                group[5] += game[2];
            }
        }
        List<Object> statistics = new ArrayList<>();
        for (Map.Entry<String, int[]> entry : groups.entrySet()) {
            int[] group = entry.getValue();
            String[] filters = entry.getKey().split("/");
            statistics.add(ServerStandIn.map("numGames", group[0],
                "filters", ServerStandIn.map("mode", filters[0], "type", filters[1]),
                "scores", ServerStandIn.map("min", group[3], "max", group[4], "avg", group[5] / group[0]),
                "results", ServerStandIn.map("won", group[1], "lost", group[2], "draw", 0)));
        }
        link.send(reply(8, OK, "gameConfigId", frame.getString("gameConfigId"),
            "playerId", String.valueOf(link.account.id), "statistics", statistics));
    }

    /** A player as the client's OnlineUserInfo reads it (by field name). */
    public Map<String, Object> userInfo(Accounts.Account account, boolean accepted) {
        boolean online = false;
        synchronized (links) {
            for (ServerStandIn.Link link : links) {
                online |= link.account == account;
            }
        }
        return ServerStandIn.map("userId", account.id, "userName", account.nickname, "level", unlockedLevels(account),
            "rank", account.rank, "balance", account.chips, "avatar", "", "status", 0, "online", online,
            "accepted", accepted, "maxLevel", 0);
    }

    /**
     * AvailableMatches: the head-to-head rooms, one per stakes level, low or high stakes (the level's smallest or
     * largest bet as entry fee) and variation of the game data.
     */
    void availableMatches(ServerStandIn.Link link, JsonValue frame) throws IOException {
        List<Object> rooms = new ArrayList<>();
        JsonValue data = GameServer.gameData();
        for (JsonValue level : data.get("levels")) {
            JsonValue bets = level.get("bets");
            for (int stakes = 1; stakes <= 2; stakes++) {
                long fee = (stakes == 1 ? bets.child : bets.get(bets.size - 1)).getLong("n");
                for (JsonValue config : data.get("gameConfigs")) {
                    int variation = config.getInt("variation");
                    String id = String.valueOf(level.getInt("id") * 100 + stakes * 10 + variation);
                    rooms.add(ServerStandIn.map("id", id,
                        "name", "Level " + level.getInt("id"), "leid", level.getInt("id"), "entryFee", fee,
                        "minPlayers", 2, "maxPlayers", 2, "entryFeeFrom", fee, "entryFeeTo", fee,
                        "aNudgeTimeoutSecs", 3600, "aTurnTimeoutSecs", 86400, "aMatchAutoCancelTimeoutSecs", 7 * 86400,
                        "configData", ServerStandIn.map("Stakes", stakes == 1 ? "low" : "high",
                            "GameModId", String.valueOf(variation))));
                }
            }
        }
        link.send(matchReply(1, frame, "matchConfigs", rooms, "sngConfigs", new ArrayList<>()));
    }

    /**
     * The stakes levels the account has unlocked, as GetPlayerLevel counts them: a buddy's level, up to which the client
     * offers to challenge it.
     */
    public static int unlockedLevels(Accounts.Account account) {
        int unlocked = 0;
        for (app.game.Payouts level : app.jalnerex.AppState.getGameData().levels) {
            if (account.chips >= level.bets.get(0).n && account.played >= (level.id - 1) * GAMES_PER_LEVEL) unlocked++;
        }
        return unlocked;
    }
}
