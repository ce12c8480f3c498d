// Stand-in for the game server's game sessions (the real server is not rebuilt): one online game, its seats and its events.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import app.game.GameConfigAdapter;
import app.game.GameSession;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import app.match.OfflineMatch;
import app.message.NestedPayloadMessage;
import app.model.Timer;
import app.modes.BetGameInfo;
import app.rules.Section;
import game.jalnerex.JalnerexGame;
import game.protocol.ChatMessage;
import gamemessages.CombinationScoredMessage;
import gamemessages.GameSessionMessage;
import gamemessages.GameStateMessage;
import gamemessages.ReconnectTimerMessage;
import gamemessages.ScoresMessage;
import gamemessages.SessionEndedMessage;
import gamemessages.TurnTimerMessage;
import messaging.GameMessage;

/**
 * One game on the stand-in game server. The project's own engine decides everything: app.match.OfflineMatch hosts
 * game/jalnerex/JalnerexGame with random dice, so rolls, allowed picks, scores and the winner are computed; a computer
 * seat is played by the project's JalnerexController. Each seat gets every event as a frame through its Sender. The
 * plugin requests of a seat come in through receive (the wire "request" numbers: 3 leave, 4 roll, 5 pick, 6 hold,
 * 7 unhold, 8 ready, 17 game state, 20 timer info, 255 code 9 chat) and are handled on the app thread, where the
 * computer player's and the match's timers run too.
 */
public final class Match {
    public interface Sender {
        void send(String frame);
    }

    /** Told of the final ranking before it goes out, to set each entry's award and keep the results. */
    public interface Ended {
        void onEnded(Match match, List<ScoresMessage.ScoreEntry> scores);
    }

    public static int turnSeconds = 60, reconnectSeconds = 30;
    public static final Map<String, Match> byGsid = new HashMap<>();

    public final String gsid = UUID.randomUUID().toString();
    public final GameConfigAdapter config;
    public final int entryFee;
    public final ArrayList<PlayerProfile> seats = new ArrayList<>();
    public final Map<Long, Sender> senders = new LinkedHashMap<>();
    public final Map<Long, Boolean> ready = new HashMap<>();
    public Ended ended;
    public OfflineMatch game;
    int turn;
    /** A Play & Wait game (AsyncGames): its players come and go, with no turn or reconnect timers. */
    public boolean async;

    public Match(GameConfigAdapter config, int entryFee) {
        this.config = config;
        this.entryFee = entryFee;
        synchronized (byGsid) {
            byGsid.put(gsid, this);
        }
    }

    public static Match find(String gsid) {
        synchronized (byGsid) {
            return gsid == null ? null : byGsid.get(gsid);
        }
    }

    /** A seat: a client (type 1) or the computer (any other type, no sender). */
    public PlayerProfile seat(long id, String name, int rank, long balance, int type) {
        PlayerProfile player = new PlayerProfile();
        player.coins = id;
        player.nickname = name;
        player.level = rank;
        player.xp = balance;
        player.version = type;
        seats.add(player);
        if (type == 1) {
            ready.put(id, false);
            senders.put(id, null);
        }
        return player;
    }

    /** The seat's client is (again) on the line: a new connection after an announce with this game's id. */
    public void attach(long id, Sender sender) {
        post(() -> {
            boolean back = senders.containsKey(id) && senders.get(id) == null && game != null;
            senders.put(id, sender);
            if (back) {
                TurnTimerMessage event = new TurnTimerMessage();
                event.playerId = id;
                event.curPlayerId = game.gameState.getCurrentPlayerId();
                event.secondsLeftForTurn = turnSeconds;
                broadcast(event);
            }
        });
    }

    /** The seat's connection closed: the others see its reconnect timer; a seat not back in time leaves. */
    public void detach(long id, Sender sender) {
        post(() -> {
            if (senders.get(id) != sender) return;
            senders.put(id, null);
            if (game == null || game.gameState.finished || async) return;
            ReconnectTimerMessage event = new ReconnectTimerMessage();
            event.playerId = id;
            event.secondsLeftToReconnect = reconnectSeconds;
            broadcast(event);
            later(reconnectSeconds, () -> {
                if (senders.get(id) == null) leave(id);
            });
        });
    }

    public void receive(long id, JsonValue request) {
        post(() -> handle(id, request));
    }

    void handle(long id, JsonValue request) {
        int type = request.getInt("request", -1);
        PlayerProfile player = null;
        for (PlayerProfile seat : seats) {
            if (seat.coins == id) player = seat;
        }
        if (player == null) return;
        boolean ok;
        switch (type) {
            case 3: ok = leave(id); break;
            case 4: ok = game != null && game.startRound(player, false); break;
            case 5: ok = game != null && game.applyBet(player, request.getInt("combinationId", 0)); break;
            case 6: ok = game != null && game.applyAction(player, request.getInt("dieIndex", -1)); break;
            case 7: ok = game != null && game.applyMove(player, request.getInt("dieIndex", -1)); break;
            case 8:
                ready.put(id, true);
                ok = true;
                break;
            case 17:
                ok = game != null;
                NestedPayloadMessage state = new NestedPayloadMessage();
                state.type = 12;
                state.status = ok ? 1 : 2;
                if (ok) state.payload = state();
                send(id, frame(state));
                break;
            case 20:
                ok = game != null;
                app.message.TurnTimerMessage timer = new app.message.TurnTimerMessage();
                timer.type = 15;
                timer.status = ok ? 1 : 2;
                if (ok) {
                    timer.curPlayerId = game.gameState.getCurrentPlayerId();
                    timer.secondsLeftForTurn = turnSeconds;
                }
                send(id, frame(timer));
                break;
            case 255:
                ChatMessage chat = new ChatMessage();
                chat.category = 1;
                chat.code = 17;
                chat.sender = id;
                chat.message = request.getString("msg", "");
                chat.gameSessionId = gsid;
                for (Long seat : senders.keySet()) send(seat, frame(chat));
                return;
            default:
                return;
        }
        if (type != 17 && type != 20) send(id, "{\"request\":" + type + ",\"status\":" + (ok ? 0 : 1) + "}");
        if (type == 8 && game == null && !ready.containsValue(false)) start();
    }

    /** Starts the engine once every client seat is ready; computer seats join its listeners here. */
    public void start() {
        BetGameInfo info = new BetGameInfo();
        info.config = config;
        game = new OfflineMatch(info, seats);
        game.addListener(new app.match.GameSession.Listener() {
            @Override
            public void onEvent(GameMessage event) {
                onGameEvent(event);
            }
        });
        game.restart();
        nextTurn();
    }

    void onGameEvent(GameMessage event) {
        if (event instanceof GameStateMessage) {
            GameStateMessage state = (GameStateMessage) event;
            state.gameSessionId = gsid;
            state.secondsLeftForTurn = turnSeconds;
            for (GameStateMessage.PlayerEntry entry : state.players) {
                entry.balance = game.findRoundById(entry.id).xp;
            }
        } else if (event instanceof CombinationScoredMessage) {
            ((CombinationScoredMessage) event).secondsLeftForTurn = turnSeconds;
            nextTurn();
        } else if (event instanceof ScoresMessage) {
            if (ended != null) ended.onEnded(this, ((ScoresMessage) event).scores);
        }
        broadcast(event);
        if (event instanceof ScoresMessage) {
            broadcast(new SessionEndedMessage());
            synchronized (byGsid) {
                byGsid.remove(gsid);
            }
        }
    }

    /** A turn that its client lets run out is played for it: a roll if none was made, then the best allowed pick. */
    void nextTurn() {
        final int thisTurn = ++turn;
        later(turnSeconds, () -> {
            PlayerProfile player = game.gameState.getCurrentPlayerInfo();
            if (async || thisTurn != turn || player == null || player.version != 1) return;
            if (game.gameState.hasState(1) && game.gameState.round > config.maxRerolls) game.startRound(player, false);
            int best = -1, bestPoints = -1;
            ArrayList<JalnerexGame.ScoreEntry> scores = game.gameState.getAvailableScores();
            if (scores == null) return;
            for (JalnerexGame.ScoreEntry score : scores) {
                if (score.points != null && score.points > bestPoints) {
                    best = score.combination.value;
                    bestPoints = score.points;
                }
            }
            if (best != -1) game.applyBet(player, best);
        });
    }

    boolean leave(long id) {
        if (game == null || !game.gameState.leaveGame(id)) return false;
        GameSessionMessage event = new GameSessionMessage();
        event.playerId = id;
        event.gameSessionId = gsid;
        int active = 0;
        for (PlayerProfile seat : seats) {
            if (game.gameState.isPlayerActive(seat.coins)) active++;
        }
        // A game of several seats ends when one is left in it.
        if (seats.size() > 1 && active < 2) {
            game.gameState.finished = true;
            game.gameState.phase = 0;
        }
        event.curPlayerId = game.gameState.getCurrentPlayerId();
        broadcast(event);
        if (game.gameState.finished) {
            ScoresMessage scores = new ScoresMessage();
            scores.scores = new ArrayList<>();
            for (JalnerexGame.PlayerRank rank : game.gameState.getRanking()) {
                ScoresMessage.ScoreEntry entry = new ScoresMessage.ScoreEntry();
                entry.id = rank.playerId;
                entry.rank = rank.rank;
                entry.score = rank.score;
                scores.scores.add(entry);
            }
            onGameEvent(scores);
        } else {
            nextTurn();
        }
        return true;
    }

    /** The game as the GameState reply carries it: seats, scores, dice, holds and the current picks. */
    GameSession state() {
        JalnerexGame engine = game.gameState;
        GameSession state = new GameSession();
        state.sessionId = gsid;
        state.gameMod = config.variation;
        state.curPlayerId = engine.getCurrentPlayerId();
        state.entryFee = entryFee;
        state.rollsLeft = engine.round;
        state.allowedPicks = game.createState();
        state.diceValues = new ArrayList<>(engine.dieValues);
        state.heldDieIndices = new ArrayList<>(engine.heldDice);
        state.players = new ArrayList<>();
        for (JalnerexGame.PlayerState seat : engine.players) {
            GameSession.Player player = new GameSession.Player();
            player.playerId = seat.info.coins;
            player.playerName = seat.info.nickname;
            player.rank = seat.info.level;
            player.totalScore = seat.score;
            player.balance = seat.info.xp;
            player.online = seat.info.version != 1 || senders.get(seat.info.coins) != null;
            player.hasLeft = seat.left;
            player.lastPick = new GameSession.LastPick();
            GameSession.PickedCombination picked = new GameSession.PickedCombination();
            picked.ssId = Section.Any;
            picked.combinations = new ArrayList<>();
            for (JalnerexGame.ScoreEntry entry : seat.scoreEntries) {
                if (entry.used <= 0) continue;
                GameSession.Combination combination = new GameSession.Combination();
                combination.id = entry.combination;
                combination.score = entry.points;
                picked.combinations.add(combination);
            }
            player.pickedCombinations = new ArrayList<>();
            player.pickedCombinations.add(picked);
            GameSession.ScoredBonus bonuses = new GameSession.ScoredBonus();
            bonuses.ssId = Section.Any;
            bonuses.bonusIds = new ArrayList<>();
            for (app.game.BonusAdapter bonus : seat.bonusLists.getOrDefault(Section.Any, new ArrayList<>())) bonuses.bonusIds.add(bonus.id);
            player.scoredBonuses = new ArrayList<>();
            player.scoredBonuses.add(bonuses);
            state.players.add(player);
        }
        return state;
    }

    void broadcast(GameMessage event) {
        String frame = frame(event);
        for (Long id : senders.keySet()) send(id, frame);
    }

    void send(long id, String frame) {
        Sender sender = senders.get(id);
        if (sender != null) sender.send(frame);
    }

    static String frame(Json.Serializable message) {
        return new Json(JsonWriter.OutputType.json).toJson(message);
    }

    static void post(Runnable work) {
        Gdx.app.postRunnable(work);
    }

    static void later(float seconds, Runnable work) {
        AppState.actionQueue.add(new Timer(work::run, seconds, 0));
    }
}
