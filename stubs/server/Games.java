// Game server stand-in: where online games begin and end: bet games on the game server, head-to-head matchmaking on the
// platform socket (available matches, register, the Join push), and the results kept in the accounts.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import app.game.GameRoom;
import app.game.Payouts;
import app.jalnerex.AppState;
import app.match.sync.MatchMakingRequest;
import app.match.sync.MatchSettings;
import app.match.sync.MatchStartMessage;
import app.model.Leaderboard;
import app.model.PlayerProfile;
import app.model.PortSetting;
import game.protocol2.CompressedReply;
import game.protocol2.OpCode;
import game.service.CompressionType;
import gamemessages.ScoresMessage;

public final class Games {
    /** How long a quick match waits for a second client before a computer player takes the seat. */
    public static int opponentWaitSeconds = 5;

    public final ServerStandIn standIn;
    final Map<ServerStandIn.Link, Match> matchOf = new HashMap<>();
    final Map<ServerStandIn.Link, Match.Sender> senderOf = new HashMap<>();
    /** Registrations waiting for an opponent: the registration id and its request, by account. */
    final List<Registration> waiting = new ArrayList<>();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "stand-in matchmaking");
        thread.setDaemon(true);
        return thread;
    });
    long nextId = 1;
    /** The leaderboards' indexes, as the lobby's GetLeaderboardInfos lists them (GameServer.LEADERBOARDS). */
    public static final int HI_SCORE = 1, HALL_OF_FAME = 2, TOP_PLAYERS = 3;
    final Map<Long, Long> bestScores = new HashMap<>(), famePoints = new HashMap<>();
    /** Awards of finished games waiting to be collected, by game and account ("gsid/id"). */
    final Map<String, Long> pending = new HashMap<>();
    /** The stake of each bet game, by game, as UnfinishedActiveGames lists it (bet_id, mul_id). */
    final Map<String, Map<String, Object>> risks = new java.util.concurrent.ConcurrentHashMap<>();

    static final class Registration {
        long id, matchId;
        int matchConfigId, matchMakingMode;
        ServerStandIn.Link link;
        /** The buddy who accepted this registration's challenge, or whom it accepted, on the stand-in's side. */
        Accounts.Account buddy;
    }

    /** Challenges between buddies. */
    public final Challenges challenges = new Challenges(this);

    Games(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    static GameDataAdapter data() {
        return AppState.getGameData();
    }

    // The game server's side

    /** The game requests of a game-server link; false for the lobby's own requests. */
    public boolean onGameFrame(ServerStandIn.Link link, JsonValue frame) {
        if (standIn.async.onGameFrame(link, frame)) return true;
        int request = frame.getInt("request", -1);
        if (request == 0 && !frame.getString("gameSessionId", "").isEmpty()) {
            announce(link, frame);
            return true;
        }
        if (request == 2) {
            startBet(link, frame);
            return true;
        }
        if (request == 255 && frame.getInt("code", 0) == 7) {
            leaderboardData(link, frame);
            return true;
        }
        boolean game = request >= 3 && request <= 8 || request == 17 || request == 20 || request == 22 || request == 23
            || request == 255 && frame.getInt("code", 0) == 9;
        if (!game) return false;
        Match match;
        synchronized (matchOf) {
            match = matchOf.get(link);
        }
        if (match == null || link.account == null) {
            if (request != 255) link.send(ServerStandIn.map("request", request, "status", 1));
        } else {
            match.receive(link.account.id, frame);
        }
        return true;
    }

    public void onGameClose(ServerStandIn.Link link) {
        Match match;
        Match.Sender sender;
        synchronized (matchOf) {
            match = matchOf.remove(link);
            sender = senderOf.remove(link);
        }
        if (match != null && link.account != null) match.detach(link.account.id, sender);
    }

    /** An announce with a game's id: the client takes (again) its seat in that game. */
    void announce(ServerStandIn.Link link, JsonValue frame) {
        Match match = Match.find(frame.getString("gameSessionId"));
        Accounts.Account account = null;
        for (Accounts.Account a : standIn.accounts.all()) {
            if (a.sessionId != null && a.sessionId.equals(frame.getString("sessionId", null))) account = a;
        }
        boolean seated = false;
        if (match != null && account != null) {
            for (app.jalnerex.PlayerProfile seat : match.seats) seated |= seat.coins == account.id;
        }
        link.send(ServerStandIn.map("request", 0, "status", seated ? 0 : 1));
        if (seated) {
            link.account = account;
            attach(link, match);
        }
    }

    void attach(ServerStandIn.Link link, Match match) {
        Match.Sender sender = link::send;
        synchronized (matchOf) {
            matchOf.put(link, match);
            senderOf.put(link, sender);
        }
        match.attach(link.account.id, sender);
    }

    /** StartGame on the lobby: a bet game of one seat at the level's bet and multiplier; the bet is taken now. */
    void startBet(ServerStandIn.Link link, JsonValue frame) {
        Accounts.Account account = link.account;
        GameConfigAdapter config = null;
        for (GameConfigAdapter c : data().gameConfigs) {
            if (c.id == frame.getInt("configId", -1)) config = c;
        }
        Payouts.Bet bet = null;
        Payouts.Multiplier multiplier = null;
        for (Payouts level : data().levels) {
            for (Payouts.Bet b : level.bets) {
                if (b.id == frame.getInt("riskModeBetId", -1)) bet = b;
            }
            for (Payouts.Multiplier m : level.muls) {
                if (m.id == frame.getInt("riskModeMultiplierId", -1)) multiplier = m;
            }
        }
        boolean ok = account != null && config != null && bet != null && multiplier != null && account.chips >= bet.n;
        link.send(ServerStandIn.map("request", 2, "status", ok ? 0 : 1));
        if (!ok) return;
        credit(account, -bet.n);
        Match match = new Match(config, bet.n);
        match.seat(account.id, account.nickname, account.rank, account.chips, 1);
        risks.put(match.gsid, ServerStandIn.map("bet_id", bet.id, "mul_id", multiplier.id));
        final Payouts.Bet stake = bet;
        final Payouts.Multiplier odds = multiplier;
        match.ended = (m, scores) -> {
            // The bet pays its multiplier when the score reaches the multiplier's target.
            ScoresMessage.ScoreEntry entry = scores.get(0);
            boolean won = entry.score >= odds.c.scr;
            entry.award = won ? Math.round(stake.n * odds.w) : 0;
            result(account, won, entry.score);
            // The table shows a bet's winnings as won and has no collect for them (its Collect is on the async games'
            // result), so they are paid at the end.
            if (won) credit(account, entry.award);
        };
        attach(link, match);
        Match.post(match::start);
    }

    /** A finished game in the account and the leaderboards: played, won or lost, the best score and the points. */
    public void result(Accounts.Account account, boolean won, int score) {
        synchronized (standIn.accounts) {
            account.played++;
            if (won) account.won++;
            else account.lost++;
            bestScores.merge(account.id, (long) score, Math::max);
            if (won) famePoints.merge(account.id, (long) score, Long::sum);
        }
    }

    /** The account's chips change: the client hears of it by a VirtBalanceChanged notification. */
    public void credit(Accounts.Account account, long chips) {
        long balance;
        synchronized (standIn.accounts) {
            account.chips += chips;
            balance = account.chips;
        }
        standIn.platform.push(account, ServerStandIn.map("category", PlatformServer.NOTIFICATION, "code", 16,
            "status", PlatformServer.OK, "virtBalance", balance));
    }

    /** CollectPendingPlayerAward (General code 20): the award a finished game left for the account goes to its chips. */
    public void collect(ServerStandIn.Link link, JsonValue frame) {
        String gsid = frame.getString("gameSessionId", "");
        Long award;
        synchronized (pending) {
            award = pending.remove(gsid + "/" + link.account.id);
        }
        link.send(PlatformServer.reply(20, award == null ? PlatformServer.ERROR : PlatformServer.OK,
            "gameConfigId", frame.getString("gameConfigId", ""), "gameSessionId", gsid, "amount", award == null ? 0 : award));
        if (award != null) credit(link.account, award);
    }

    /** GetLeaderboardData (255, code 7) for the boards the lobby lists: best score, points of won games, chips. */
    public void leaderboardData(ServerStandIn.Link link, JsonValue frame) {
        int index = frame.getInt("index", 0);
        Map<Long, Long> values = new HashMap<>();
        synchronized (standIn.accounts) {
            if (index == HALL_OF_FAME) values.putAll(famePoints);
            else if (index == TOP_PLAYERS) for (Accounts.Account a : standIn.accounts.all()) values.put(a.id, a.chips);
            else values.putAll(bestScores);
        }
        List<Long> ids = new ArrayList<>(values.keySet());
        ids.sort((a, b) -> Long.compare(values.get(b), values.get(a)));
        Leaderboard board = new Leaderboard();
        board.index = index;
        board.caller = new ArrayList<>();
        board.leaderboard = new ArrayList<>();
        for (int i = 0; i < ids.size() && i < frame.getInt("numResults", 50); i++) {
            PlayerProfile entry = new PlayerProfile();
            entry.playerUid = ids.get(i);
            entry.rank = i + 1;
            Accounts.Account account = standIn.accounts.byId(entry.playerUid);
            entry.playerName = account == null ? "" : account.nickname;
            entry.value = values.get(entry.playerUid);
            board.leaderboard.add(entry);
            if (link.account != null && entry.playerUid == link.account.id) board.caller.add(entry);
        }
        CompressedReply reply = new CompressedReply();
        reply.opCode = OpCode.GetLeaderboardData;
        reply.payload = board;
        reply.compression = CompressionType.none;
        link.send(coded(reply));
    }

    /** A reply to a plugin operation (request 255): the request number, then the reply's own keys. */
    static String coded(Json.Serializable reply) {
        java.io.StringWriter out = new java.io.StringWriter();
        Json json = ServerStandIn.json();
        json.setWriter(out);
        json.writeObjectStart();
        json.writeValue("request", 255);
        reply.write(json);
        json.writeObjectEnd();
        return out.toString();
    }

    // The platform socket's side: Tournament, Match requests

    /** A Tournament request (category 2) on the platform socket. */
    public void onTournament(ServerStandIn.Link link, JsonValue frame) {
        int request = frame.getInt("request", 0);
        switch (request) {
            case 2: register(link, frame); break;
            case 3: unregister(link, frame.getLong("registrationId", 0)); break;
            case 5: challenges.onAnswer(link, frame); break;
            default:
                System.err.println("stand-in platform: unhandled match request " + request + ": " + frame.toJson(JsonWriter.OutputType.json));
        }
    }

    /** The rooms of head-to-head play: for each level, variation and stakes (low, high) one room, its fee a bet of the level. */
    public static List<GameRoom> rooms() {
        List<GameRoom> rooms = new ArrayList<>();
        for (Payouts level : data().levels) {
            for (GameConfigAdapter config : data().gameConfigs) {
                for (int stakes = 1; stakes <= 2; stakes++) {
                    GameRoom room = new GameRoom();
                    room.id = level.id * 100 + stakes * 10 + config.variation.id;
                    room.leid = level.id;
                    room.name = config.name;
                    room.entryFee = level.bets.get(stakes == 1 ? 0 : level.bets.size() - 1).n;
                    room.entryFeeFrom = room.entryFee;
                    room.entryFeeTo = room.entryFee;
                    room.minPlayers = 2;
                    room.maxPlayers = 2;
                    room.configData = new HashMap<>();
                    room.configData.put("Stakes", stakes == 1 ? "low" : "high");
                    room.configData.put("GameModId", String.valueOf(config.variation.id));
                    rooms.add(room);
                }
            }
        }
        return rooms;
    }

    static GameRoom room(int id) {
        for (GameRoom room : rooms()) {
            if (room.id == id) return room;
        }
        return null;
    }

    /** Register: the answer gives the registration and match ids; a second client of the room, or else the computer after a wait, is the opponent. */
    void register(ServerStandIn.Link link, JsonValue frame) {
        Registration mine = new Registration();
        mine.link = link;
        mine.matchConfigId = frame.getInt("matchConfigId", 0);
        mine.matchMakingMode = frame.getInt("matchMakingMode", 0) + 1;
        GameRoom room = room(mine.matchConfigId);
        Registration other = null;
        synchronized (waiting) {
            mine.id = nextId++;
            mine.matchId = nextId++;
            for (Registration r : waiting) {
                if (r.matchConfigId == mine.matchConfigId && r.matchMakingMode == 1 && mine.matchMakingMode == 1
                    && r.link.account != link.account) other = r;
            }
            if (other != null) {
                waiting.remove(other);
                mine.matchId = other.matchId;
            } else if (room != null) {
                waiting.add(mine);
            }
        }
        MatchSettings reply = new MatchSettings();
        reply.category = 3;
        reply.code = 1;
        reply.request = 2;
        reply.status = room != null && link.account.chips >= room.entryFee ? 1 : 2;
        reply.matchId = mine.matchId;
        reply.registrationId = mine.id;
        reply.matchConfigId = mine.matchConfigId;
        reply.matchMakingMode = mine.matchMakingMode;
        if (mine.matchMakingMode == 2) {
            MatchMakingRequest request = ServerStandIn.json().readValue(MatchMakingRequest.class, null, frame);
            reply.challengedPlayerId = request.challengedPlayerId;
            reply.oldMatchId = request.oldMatchId;
            reply.synchroType = request.synchroType == 0 ? 1 : request.synchroType;
            reply.manualMatchingType = request.manualMatchingType == 0 ? 1 : request.manualMatchingType;
        }
        link.send(reply);
        long challenged = frame.getLong("challengedPlayerId", 0);
        if (reply.status != 1) {
            unregister(link, mine.id);
        } else if (mine.matchMakingMode == 2 && standIn.accounts.byId(challenged) == null) {
            // A challenge to the computer player of the last game (a rematch): it always accepts.
            unregister(link, mine.id);
            join(room, mine, null);
        } else if (mine.matchMakingMode == 2 && reply.synchroType != 2) {
            // A live challenge to a buddy (not a Play & Wait one).
            unregister(link, mine.id);
            challenges.challenge(room, mine, standIn.accounts.byId(challenged));
        } else if (other != null) {
            join(room, other, mine);
        } else {
            timer.schedule(() -> {
                boolean alone;
                synchronized (waiting) {
                    alone = waiting.remove(mine);
                }
                if (alone) join(room, mine, null);
            }, opponentWaitSeconds, TimeUnit.SECONDS);
        }
    }

    void unregister(ServerStandIn.Link link, long registrationId) {
        synchronized (waiting) {
            waiting.removeIf(r -> r.id == registrationId && r.link == link);
        }
    }

    /** The game of two registrations (the second null for the computer): fees taken, each client told where to play. */
    void join(GameRoom room, Registration first, Registration second) {
        GameConfigAdapter config = null;
        for (GameConfigAdapter c : data().gameConfigs) {
            if (c.variation == room.variation()) config = c;
        }
        Match match = new Match(config, room.entryFee);
        List<Registration> registrations = new ArrayList<>();
        registrations.add(first);
        if (second != null) registrations.add(second);
        for (Registration r : registrations) {
            Accounts.Account account = r.link.account;
            credit(account, -room.entryFee);
            match.seat(account.id, account.nickname, account.rank, account.chips, 1);
        }
        Accounts.Account buddy = first.buddy;
        if (buddy != null) credit(buddy, -room.entryFee);
        if (second == null && buddy != null) match.seat(buddy.id, buddy.nickname, buddy.rank, buddy.chips, 3);
        else if (second == null) match.seat(-1, "Computer", first.link.account.rank, 0, 3);
        match.ended = (m, scores) -> {
            // The pot, every seat's fee, goes to the first place, shared on a tie.
            int winners = 0;
            for (ScoresMessage.ScoreEntry entry : scores) {
                if (entry.rank == 1) winners++;
            }
            for (ScoresMessage.ScoreEntry entry : scores) {
                if (entry.rank == 1) entry.award = (long) room.entryFee * scores.size() / winners;
                Accounts.Account account = standIn.accounts.byId(entry.id);
                if (account == null) continue;
                result(account, entry.rank == 1 && winners == 1, entry.score);
                credit(account, entry.award);
            }
        };
        for (Registration r : registrations) {
            MatchStartMessage push = new MatchStartMessage();
            push.category = 3;
            push.code = 1;
            push.request = 4;
            push.matchId = first.matchId;
            push.matchConfigId = room.id;
            push.registrationId = r.id;
            push.gameSessionId = match.gsid;
            push.gameConfigId = AppState.getAppId();
            push.gameInstanceId = match.gsid;
            push.entryFee = room.entryFee;
            push.host = ServerStandIn.GAME_HOST;
            PortSetting port = new PortSetting();
            port.port = ServerStandIn.GAME_PORT;
            port.type = 2;
            push.ports = new ArrayList<>();
            push.ports.add(port);
            r.link.send(push);
        }
    }

    /**
     * UnfinishedActiveGames: the games the account keeps, then its bet games running on the game server with its seat
     * still in play (id, gameInfo with the mode, 2 a bet game, and the variation, risk).
     */
    public List<Map<String, Object>> unfinished(Accounts.Account account) {
        List<Map<String, Object>> games = new ArrayList<>(account.unfinished);
        List<Match> matches;
        synchronized (Match.byGsid) {
            matches = new ArrayList<>(Match.byGsid.values());
        }
        for (Match match : matches) {
            Map<String, Object> risk = risks.get(match.gsid);
            if (risk == null || match.game == null || match.game.gameState.finished
                || !match.game.gameState.isPlayerActive(account.id)) continue;
            games.add(ServerStandIn.map("id", match.gsid, "maid", "", "mcid", "", "gameInfo", java.util.Arrays.asList(
                ServerStandIn.map("name", "mode", "value", "2"),
                ServerStandIn.map("name", "type", "value", String.valueOf(match.config.variation.id))), "risk", risk));
        }
        return games;
    }

    /** The network drops a game's connections (a test's own call): the stand-in closes each link seated in the match. */
    public void dropConnections(Match match) throws java.io.IOException {
        List<ServerStandIn.Link> links = new ArrayList<>();
        synchronized (matchOf) {
            for (Map.Entry<ServerStandIn.Link, Match> entry : matchOf.entrySet()) {
                if (entry.getValue() == match) links.add(entry.getKey());
            }
        }
        for (ServerStandIn.Link link : links) link.socket.close();
    }
}
