/*
 * Drives a local game through a fixed sequence: restart creates the computer-player controllers,
 * starts gameState and sends the opening GameStateMessage; startRound, applyAction, applyMove and
 * applyBet then roll, hold, release and score. Every action checks that the game is running, asks
 * gameState to apply the move using the player's coins value, which serves as the player id
 * everywhere here, and only on success updates the current round through setRound and dispatches
 * the matching message. Refused moves return false. The pick that finishes the game also stamps
 * endTime and sends the ranking.
 */
package app.match;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.game.CombinationIdsAdapter;
import app.jalnerex.PlayerProfile;
import app.model.AppLogger;
import app.modes.BetGameInfo;
import app.protocol.GameResultReply;
import app.rules.Section;
import game.jalnerex.JalnerexController;
import game.jalnerex.JalnerexGame;
import gamemessages.CombinationScoredMessage;
import gamemessages.GameStateMessage;
import gamemessages.KeepDieMessage;
import gamemessages.RerollDieMessage;
import gamemessages.RollDiceMessage;
import gamemessages.ScoresMessage;

/**
 * Runs a training game on this device with the JalnerexGame held here as the authority, as MatchHost
 * does for nearby play but with nothing to broadcast. Each accepted action changes gameState first and
 * then dispatches the event to the listeners: the game view and one JalnerexController per computer
 * player (every player whose type, PlayerProfile.version, is not 1).
 */
public class OfflineMatch extends GameSession {
    public final JalnerexGame gameState;
    /**
     * Filled in restart; nothing in this class clears the list.
     */
    public final ArrayList<JalnerexController> controllers;
    /**
     * Both stay 0 until set: startTime after a successful start, endTime when the last score is
     * picked; getElapsedTime reads them.
     */
    public long startTime, endTime;

    public OfflineMatch(BetGameInfo info, List<PlayerProfile> rounds) {
        super(info);
        // rounds keeps every player for the whole game; getRounds returns only the ones gameState
        // still counts as active.
        this.rounds = rounds;
        this.gameState = new JalnerexGame(info.config, rounds);
        this.controllers = new ArrayList<>();
    }

    // Lifecycle

    @Override
    public final void restart() {
        if (gameState.started) {
            AppLogger.error("Start. Already called.");
            return;
        }
        // The computer players listen before the start, so the first game state reaches them.
        for (PlayerProfile player : rounds) {
            if (player.version != 1) {
                controllers.add(new JalnerexController(player, this));
            }
        }
        // When the start fails nothing is dispatched and startTime stays 0, so getElapsedTime
        // keeps returning 0.
        if (!gameState.startGame()) {
            AppLogger.error("Failed to start game");
            return;
        }
        startTime = System.currentTimeMillis();
        GameStateMessage state = new GameStateMessage();
        state.gameSessionId = getStateName();
        state.gameModId = gameState.config.variation.id;
        state.curPlayerId = gameState.getCurrentPlayerId();
        state.players = new ArrayList<>();
        for (PlayerProfile player : rounds) {
            GameStateMessage.PlayerEntry entry = new GameStateMessage.PlayerEntry();
            // The player list carries each player's coins value as the id, matching curPlayerId
            // and the ids that later events use.
            entry.id = player.coins;
            entry.name = player.nickname;
            entry.gameRank = player.level;
            state.players.add(entry);
        }
        // The current round is set before the state is dispatched, so it is already in place when
        // listeners receive the state.
        setRound(gameState.getCurrentPlayerInfo());
        dispatchEvent(state);
    }

    @Override
    public final void finish() {
        AppLogger.info("Stop");
        // Only the listeners are removed; gameState and the timestamps are left as they are.
        clearListeners(true);
    }

    @Override
    public final String getStateName() {
        // A local game has no game session on a server.
        return "";
    }

    @Override
    public final long getElapsedTime() {
        // Before the start this is 0; while running it grows with the clock, and once endTime is
        // set it stays fixed, e.g. start 1000 and end 4000 give 3000 at any later time.
        if (startTime == 0L) return 0L;
        return (endTime != 0L ? endTime : System.currentTimeMillis()) - startTime;
    }

    @Override
    public final void endGame() {
    }

    @Override
    public final boolean isFinished() {
        return gameState.finished;
    }

    @Override
    public final boolean isInputLocked() {
        return gameState.finished;
    }

    @Override
    public final boolean isRunning() {
        return gameState.started;
    }

    @Override
    public final boolean isDisconnected() {
        // There is no server to leave.
        return false;
    }

    @Override
    public final boolean handleInput(GameResultReply input) {
        return false;
    }

    // Rounds

    @Override
    public final boolean isValidRound(PlayerProfile round) {
        return gameState.isPlayerActive(round.coins);
    }

    @Override
    public final List<PlayerProfile> getRounds() {
        // A new list on each call, so callers may change it without touching rounds.
        ArrayList<PlayerProfile> active = new ArrayList<>();
        for (PlayerProfile player : rounds) {
            if (gameState.isPlayerActive(player.coins)) active.add(player);
        }
        return active;
    }

    @Override
    public final int getPendingCount() {
        // The same gameState.round value goes out as rollsLeft in the roll and score messages.
        return gameState.round;
    }

    @Override
    public final CombinationIdsAdapter createState() {
        // The points of each score by section, in order; null where the score cannot be picked.
        ArrayList<JalnerexGame.ScoreEntry> scores = gameState.getAvailableScores();
        // Example: entries (A,3), (A,6), (B,25) give {A:[3,6], B:[25]}; a null score list yields
        // an empty map rather than null.
        HashMap<Section, List<Integer>> picks = new HashMap<>();
        if (scores != null) {
            for (JalnerexGame.ScoreEntry score : scores) {
                if (!picks.containsKey(score.section)) picks.put(score.section, new ArrayList<>());
                picks.get(score.section).add(score.points);
            }
        }
        return new CombinationIdsAdapter(picks);
    }

    // Actions

    @Override
    public final boolean startRound(PlayerProfile person, boolean automatic) {
        // A roll before the start is refused without logging.
        if (!isRunning()) return false;
        JalnerexGame.RollResult result = gameState.rollDice(person.coins, null);
        if (result == null) {
            AppLogger.error("Roll failed.");
            return false;
        }
        // The round is read back from gameState after the roll and before the event is built.
        setRound(gameState.getCurrentPlayerInfo());
        RollDiceMessage event = new RollDiceMessage();
        event.playerId = person.coins;
        event.curPlayerId = gameState.getCurrentPlayerId();
        // No dice values are sent once the game is finished.
        event.diceValues = gameState.finished ? null : gameState.dieValues;
        event.rolledDieIndexes = new ArrayList<>();
        // Every die not held counts as rolled, e.g. five dice with 1 and 3 held give indexes 0, 2
        // and 4.
        for (int dieIndex = 0; dieIndex < gameState.dice.size(); dieIndex++) {
            if (!gameState.heldDice.contains(dieIndex)) event.rolledDieIndexes.add(dieIndex);
        }
        event.bonuses = new ArrayList<>();
        event.rollsLeft = gameState.round;
        if (result.rerolled) event.additionalJalnerexBonus = result.value;
        // The allowed picks are computed from the state after this roll.
        event.allowedPicks = createState();
        dispatchEvent(event);
        return true;
    }

    @Override
    public final boolean applyAction(PlayerProfile person, int dieIndex) {
        // The short-circuit means holdDie is not called when the game is not running; both cases
        // log the same error.
        if (!isRunning() || !gameState.holdDie(dieIndex, person.coins)) {
            AppLogger.error("Hold failed");
            return false;
        }
        KeepDieMessage event = new KeepDieMessage();
        event.playerId = person.coins;
        event.dieIndex = dieIndex;
        dispatchEvent(event);
        return true;
    }

    @Override
    public final boolean applyMove(PlayerProfile person, int dieIndex) {
        if (!isRunning() || !gameState.releaseDie(dieIndex, person.coins)) {
            AppLogger.error("Unhold failed");
            return false;
        }
        RerollDieMessage event = new RerollDieMessage();
        event.playerId = person.coins;
        event.dieIndex = dieIndex;
        dispatchEvent(event);
        return true;
    }

    @Override
    public final boolean applyBet(PlayerProfile person, int scoreId) {
        if (!isRunning()) return false;
        // Every pick is made with Section.Any, and the same value is sent as scoringSequence.
        JalnerexGame.ScoreOutcome result = gameState.pickScore(person.coins, Section.Any, scoreId);
        if (result == null) {
            AppLogger.error("Pick failed");
            return false;
        }
        PlayerProfile next = gameState.getCurrentPlayerInfo();
        setRound(next);
        CombinationScoredMessage event = new CombinationScoredMessage();
        event.playerId = person.coins;
        // When gameState has no current player the event carries 0 as the next id.
        event.curPlayerId = next != null ? next.coins : 0L;
        event.combinationId = scoreId;
        event.scoringSequence = Section.Any;
        event.score = result.points;
        event.totalScore = result.total;
        event.rollsLeft = gameState.round;
        event.bonuses = result.bonusIds;
        dispatchEvent(event);
        // The pick that finishes the game is followed by the final ranking.
        if (gameState.finished) {
            // Stamping endTime here freezes getElapsedTime at the game's length.
            endTime = System.currentTimeMillis();
            ScoresMessage scores = new ScoresMessage();
            scores.scores = new ArrayList<>();
            for (JalnerexGame.PlayerRank rank : gameState.getRanking()) {
                ScoresMessage.ScoreEntry entry = new ScoresMessage.ScoreEntry();
                entry.id = rank.playerId;
                entry.rank = rank.rank;
                entry.score = rank.score;
                scores.scores.add(entry);
            }
            dispatchEvent(scores);
        }
        return true;
    }
}
