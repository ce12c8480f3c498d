// Game server stand-in: Play & Wait, the asynchronous games between two accounts (the platform's Match requests 2 with
// the async synchro type, 6 to 11, and the game server's async ready and leave), kept in memory, each game a Match on
// the project's own engine whose seats play their turns whenever they come to it; the pushes the client reads.
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import app.game.GameConfigAdapter;
import app.game.GameRoom;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import game.jalnerex.JalnerexGame;
import gamemessages.CombinationScoredMessage;
import gamemessages.ScoresMessage;

public final class AsyncGames {
    /** A game's state; an open request's status on the wire is the first three (pending 2, declined 1). */
    public static final int PENDING = 0, DECLINED = 1, CANCELLED = 2, ACTIVE = 3, FINISHED = 4;
    /** GameNotification types on the wire (the client's notification types less two). */
    public static final int PICK_SCORE = 0, GAME_END = 1, NUDGE = 3, CHALLENGE_ACCEPTED = 4, MATCH_CANCELED = 6,
        CHALLENGE_DECLINED = 7;

    /** One Play & Wait game: the challenge, then the game on its Match. */
    public static final class Game {
        public Match match;
        public GameRoom room;
        public long matchId;
        public Accounts.Account challenger, challenged;
        public int state = PENDING;
        public long created = System.currentTimeMillis(), turnStarted, nudged, winner;
        /** The final ranking, once the game is over. */
        public List<ScoresMessage.ScoreEntry> scores;
        /** The accounts that hid the game or request from their lists. */
        public final Set<Long> hidden = new HashSet<>();

        public String gsid() {
            return match.gsid;
        }
    }

    /** A player's time for a turn (the rooms' aTurnTimeoutSecs, as AvailableMatches gives them). */
    public static final long TURN_SECONDS = 86400;

    public final ServerStandIn standIn;
    public final List<Game> games = new ArrayList<>();

    AsyncGames(ServerStandIn standIn) {
        this.standIn = standIn;
    }

    public synchronized Game find(String gsid) {
        for (Game game : games) {
            if (game.gsid().equalsIgnoreCase(gsid)) return game;
        }
        return null;
    }

    /** A Match request of the platform socket (Tournament code 1) that belongs to Play & Wait; false for the others. */
    public boolean onMatch(ServerStandIn.Link link, int request, JsonValue frame) {
        Accounts.Account account = link.account;
        Game game = find(frame.getString("gameSessionId", ""));
        switch (request) {
            case 2:
                // The client's async synchro type goes out as 1 (its ordinal).
                Accounts.Account challenged = standIn.accounts.byId(frame.getLong("challengedPlayerId", 0));
                GameRoom room = Games.room(frame.getInt("matchConfigId", 0));
                if (frame.getInt("synchroType", 0) != 1 || challenged == null || room == null) return false;
                game = challenge(account, challenged, room);
                link.send(PlatformServer.matchReply(2, frame, "matchId", game.matchId, "registrationId", game.matchId,
                    "matchConfigId", room.id, "matchMakingMode", frame.getInt("matchMakingMode", 1),
                    "manualMatchingType", frame.getInt("manualMatchingType", 0), "challengedPlayerId", challenged.id,
                    "synchroType", 1));
                return true;
            case 5:
                // ChallengeAnswer: 1 accepts, 2 declines a request to this account.
                synchronized (this) {
                    for (Game g : games) {
                        if (g.matchId == frame.getLong("matchId", 0)) game = g;
                    }
                }
                if (game == null || game.challenged != account) return false;
                answer(account, game, frame.getInt("answer", 0) == 1);
                link.send(ServerStandIn.map("category", PlatformServer.TOURNAMENT, "code", 1, "request", 5,
                    "status", PlatformServer.OK, "matchId", game.matchId));
                return true;
            case 6:
                List<Object> list = new ArrayList<>();
                synchronized (this) {
                    for (Game g : games) {
                        if ((g.state == ACTIVE || g.state == FINISHED) && seated(g, account) && !g.hidden.contains(account.id)
                            && (game == null || g == game)) list.add(entry(g, account));
                    }
                }
                link.send(game == null ? PlatformServer.matchReply(6, frame, "games", list)
                    : PlatformServer.matchReply(6, frame, "gameSessionId", game.gsid(), "games", list));
                return true;
            case 7:
                List<Object> in = new ArrayList<>(), out = new ArrayList<>();
                synchronized (this) {
                    for (Game g : games) {
                        if (g.state == PENDING && g.challenged == account) in.add(request(g, g.challenger, -1));
                        if (g.state <= DECLINED && g.challenger == account && !g.hidden.contains(account.id)) {
                            out.add(request(g, g.challenged, g.state == PENDING ? 2 : 1));
                        }
                    }
                }
                link.send(PlatformServer.matchReply(7, frame, "requests", ServerStandIn.map("in", in, "out", out)));
                return true;
            case 8:
                for (JsonValue gsid : frame.get("gameSessions")) {
                    Game hidden = find(gsid.asString());
                    if (hidden != null) hidden.hidden.add(account.id);
                }
                link.send(PlatformServer.matchReply(8, frame));
                return true;
            case 9:
                boolean nudged = game != null && nudge(account, game);
                link.send(status(PlatformServer.matchReply(9, frame), nudged));
                return true;
            case 10:
                boolean cancelled = game != null && game.challenger == account && game.state == PENDING;
                if (cancelled) {
                    game.state = CANCELLED;
                    push(game.challenged, game, MATCH_CANCELED, account.id);
                }
                link.send(status(PlatformServer.matchReply(10, frame), cancelled));
                return true;
            case 11:
                boolean open = game != null && game.state >= ACTIVE && seated(game, account);
                link.send(status(PlatformServer.matchReply(11, frame, "gameSessionId", open ? game.gsid() : "",
                    "gameInstanceId", open ? game.gsid() : "", "matchId", open ? game.matchId : 0,
                    "matchConfigId", open ? game.room.id : 0, "entryFee", open ? game.room.entryFee : 0,
                    "host", ServerStandIn.GAME_HOST,
                    "ports", new Object[] {ServerStandIn.map("port", ServerStandIn.GAME_PORT, "type", 2)}), open));
                return true;
            default:
                return false;
        }
    }

    static Map<String, Object> status(Map<String, Object> reply, boolean ok) {
        reply.put("status", ok ? PlatformServer.OK : PlatformServer.ERROR);
        return reply;
    }

    static boolean seated(Game game, Accounts.Account account) {
        return game.challenger == account || game.challenged == account;
    }

    /** A new challenge: the game's Match is made now, so that the request has its game's id. */
    public synchronized Game challenge(Accounts.Account challenger, Accounts.Account challenged, GameRoom room) {
        GameConfigAdapter config = null;
        for (GameConfigAdapter c : Games.data().gameConfigs) {
            if (c.variation == room.variation()) config = c;
        }
        Game game = new Game();
        game.match = new Match(config, room.entryFee);
        game.match.async = true;
        game.match.seat(challenger.id, challenger.nickname, challenger.rank, challenger.chips, 1);
        game.match.seat(challenged.id, challenged.nickname, challenged.rank, challenged.chips, 1);
        game.room = room;
        game.matchId = 100000 + games.size();
        game.challenger = challenger;
        game.challenged = challenged;
        games.add(game);
        return game;
    }

    /**
     * The challenged player's answer: accepted, the fees are taken and the game starts on the engine, the challenger
     * first; the challenger is told either way.
     */
    public void answer(Accounts.Account account, Game game, boolean accept) {
        synchronized (this) {
            if (game.challenged != account || game.state != PENDING) return;
            game.state = accept ? ACTIVE : DECLINED;
        }
        if (!accept) {
            push(game.challenger, game, CHALLENGE_DECLINED, account.id);
            return;
        }
        standIn.games.credit(game.challenger, -game.room.entryFee);
        standIn.games.credit(game.challenged, -game.room.entryFee);
        game.match.ended = (m, scores) -> {
            // The pot goes to the first place, shared on a tie.
            int winners = 0;
            for (ScoresMessage.ScoreEntry entry : scores) {
                if (entry.rank == 1) winners++;
            }
            for (ScoresMessage.ScoreEntry entry : scores) {
                if (entry.rank == 1) entry.award = (long) game.room.entryFee * scores.size() / winners;
                if (entry.rank == 1 && winners == 1) game.winner = entry.id;
                Accounts.Account seat = standIn.accounts.byId(entry.id);
                standIn.games.result(seat, entry.rank == 1 && winners == 1, entry.score);
                // The winnings wait for the player's Collect on the game's result (General code 20).
                if (entry.award > 0) {
                    synchronized (standIn.games.pending) {
                        standIn.games.pending.put(game.gsid() + "/" + entry.id, entry.award);
                    }
                }
            }
            game.scores = scores;
            game.state = FINISHED;
            push(game.challenger, game, GAME_END, 0);
            push(game.challenged, game, GAME_END, 0);
        };
        Match.post(() -> {
            game.match.start();
            game.turnStarted = System.currentTimeMillis();
            game.match.game.addListener(new app.match.GameSession.Listener() {
                @Override
                public void onEvent(messaging.GameMessage event) {
                    if (!(event instanceof CombinationScoredMessage)) return;
                    // The turn passes: both players' lists show the game's new turn.
                    game.turnStarted = System.currentTimeMillis();
                    game.nudged = 0;
                    push(game.challenger, game, PICK_SCORE, 0);
                    push(game.challenged, game, PICK_SCORE, 0);
                }
            });
            push(game.challenger, game, CHALLENGE_ACCEPTED, account.id);
        });
    }

    /**
     * GameResult (General code 9): a finished game's ranking as the client's GameResultReply reads it, asked for when
     * its Won or Lost row is tapped; the wire's result is Won 1, Lost 2, Tie 3.
     */
    public void result(ServerStandIn.Link link, JsonValue frame) {
        Game game = find(frame.getString("gsid", ""));
        if (game == null || game.scores == null || !seated(game, link.account)) {
            link.send(PlatformServer.reply(9, PlatformServer.ERROR));
            return;
        }
        int winners = 0;
        for (ScoresMessage.ScoreEntry entry : game.scores) {
            if (entry.rank == 1) winners++;
        }
        List<Object> data = new ArrayList<>();
        for (ScoresMessage.ScoreEntry entry : game.scores) {
            int result = entry.rank > 1 ? 2 : winners > 1 ? 3 : 1;
            data.add(ServerStandIn.map("id", entry.id, "award", entry.award, "loss", result == 2 ? game.room.entryFee : 0,
                "score", entry.score, "result", result, "rank", entry.rank,
                "name", standIn.accounts.byId(entry.id).nickname));
        }
        link.send(PlatformServer.reply(9, PlatformServer.OK, "gsid", game.gsid(), "data", data));
    }

    /** The player reminds the opponent whose turn it is, once a turn. Whether the nudge went out. */
    public boolean nudge(Accounts.Account account, Game game) {
        long current = game.state == ACTIVE ? game.match.game.gameState.getCurrentPlayerId() : 0;
        if (!seated(game, account) || current == 0 || current == account.id || game.nudged == current) return false;
        game.nudged = current;
        push(standIn.accounts.byId(current), game, NUDGE, account.id);
        return true;
    }

    /**
     * The player's turn, played on its phone with the computer player's choice: a roll, then the best score the roll
     * allows.
     */
    public void playTurn(Accounts.Account account, Game game) {
        Match.post(() -> {
            JalnerexGame engine = game.match.game.gameState;
            PlayerProfile player = engine.getCurrentPlayerInfo();
            if (player == null || player.coins != account.id) return;
            game.match.game.startRound(player, false);
            int best = -1, bestPoints = -1;
            for (JalnerexGame.ScoreEntry score : engine.getAvailableScores()) {
                if (score.points != null && score.points > bestPoints) {
                    best = score.combination.value;
                    bestPoints = score.points;
                }
            }
            game.match.game.applyBet(player, best);
        });
    }

    /** A GameNotification push (the client's event 16, code 23 on the wire) about the game. */
    void push(Accounts.Account account, Game game, int type, long sender) {
        standIn.platform.push(account, ServerStandIn.map("category", PlatformServer.NOTIFICATION, "code", 23,
            "type", type, "gameConfigId", AppState.getAppId(), "gsid", game.gsid(), "sender", sender, "value", ""));
    }

    /** A game as the client's GameSessionInfo reads it, for one of its players. */
    Map<String, Object> entry(Game game, Accounts.Account viewer) {
        long current = 0;
        int round = 1;
        if (game.state == ACTIVE && game.match.game != null) {
            JalnerexGame engine = game.match.game.gameState;
            current = engine.getCurrentPlayerId();
            for (JalnerexGame.PlayerState seat : engine.players) {
                if (seat.info.coins != viewer.id) continue;
                for (JalnerexGame.ScoreEntry entry : seat.scoreEntries) {
                    if (entry.used > 0) round++;
                }
            }
        }
        List<Object> players = new ArrayList<>();
        for (Accounts.Account seat : new Accounts.Account[] {game.challenger, game.challenged}) {
            players.add(ServerStandIn.map("name", seat.nickname, "cid", seat.id, "rank", seat.rank));
        }
        long left = TURN_SECONDS - (System.currentTimeMillis() - game.turnStarted) / 1000;
        return ServerStandIn.map("gameSessId", game.gsid(), "isWon", game.winner == viewer.id, "matchId", game.matchId,
            "current", current, "canBeNudgedPlayer", current != viewer.id && current != game.nudged ? current : 0,
            "entryFee", game.room.entryFee, "level", game.room.leid, "round", Math.min(round, 13),
            "matchConfigId", game.room.id, "turnExpiration", Math.max(0, left),
            "gameState", game.state == ACTIVE ? 1 : 2, "players", players);
    }

    /** An open request as the client's PlayerMatchEntry (and, with a status, StatusResponse) reads it. */
    Map<String, Object> request(Game game, Accounts.Account other, int status) {
        Map<String, Object> entry = ServerStandIn.map("playerId", other.id, "gsid", game.gsid(),
            "playerName", other.nickname, "playerRank", other.rank, "matchId", game.matchId, "configId", game.room.id,
            "level", game.room.leid, "created", game.created, "entryFee", game.room.entryFee);
        if (status >= 0) entry.put("status", status);
        return entry;
    }

    /** The game server's async messages: ready (23) opens the table on the game's state, leave (22) leaves it. */
    public boolean onGameFrame(ServerStandIn.Link link, JsonValue frame) {
        int request = frame.getInt("request", -1);
        if (request != 22 && request != 23) return false;
        Match match;
        synchronized (standIn.games.matchOf) {
            match = standIn.games.matchOf.get(link);
        }
        link.send(ServerStandIn.map("request", request, "status", match != null && match.async ? 0 : 1));
        if (match == null || !match.async) return true;
        if (request == 23) {
            match.receive(link.account.id, new JsonReader().parse("{\"request\":17}"));
        } else {
            // The game waits for the player's next turn.
            standIn.games.onGameClose(link);
        }
        return true;
    }
}
