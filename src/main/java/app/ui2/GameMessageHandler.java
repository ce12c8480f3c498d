/*
 * Dispatches game-session messages to one GameScreen: the message type is mapped to a small
 * integer, and that picks a branch that updates dice, the score sheet, timers, result overlays or
 * popups on the screen. Messages with a zero player id are speculative, locally applied moves. The
 * screen's started and ready flags carry that fact to the confirming message, which then
 * reconciles the local guess with the real data. Every sound is played only while the screen is in
 * progress. After each message, whatever its type, the roll button is refreshed.
 */
package app.ui2;

import app.game.BonusAdapter;
import app.game.GameConfigAdapter;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import gamemessages.CombinationScoredMessage;
import gamemessages.GameSessionMessage;
import gamemessages.GameStateMessage;
import gamemessages.KeepDieMessage;
import gamemessages.ReconnectTimerMessage;
import gamemessages.RerollDieMessage;
import gamemessages.RollDiceMessage;
import gamemessages.ScoresMessage;
import gamemessages.TurnTimerMessage;
import messaging.GameMessage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import app.match.GameSession;
import app.match.MatchHost;
import app.model.AppLogger;
import game.service.EnumMappers;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PlayerProfile;
import util.IntArrays;
import app.ui2.GameScreen.Die;

public final class GameMessageHandler extends GameSession.Listener {
    /**
     * Branch keys compared against IntArrays.ordinal of the message type; values 8 to 11 have no
     * branch here and fall to the default case.
     */
    private static final int NT_PLAYER_LEFT = 1;
    private static final int NT_GAME_STATE = 2;
    private static final int NT_ROLL_DICE = 3;
    private static final int NT_COMBINATION_SCORED = 4;
    private static final int NT_SCORES = 5;
    private static final int NT_KEEP_DIE = 6;
    private static final int NT_REROLL_DIE = 7;
    private static final int NT_RECONNECT_TIMER_EXPIRED = 12;
    private static final int NT_TURN_TIMER_EXPIRED = 13;

    /**
     * The handler keeps no state of its own; every branch reads and changes this screen.
     */
    private final GameScreen screen;

    public GameMessageHandler(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onEvent(GameMessage nm) {
        GameScreen s = this.screen;
        AppLogger.debug("Active: " + s.inProgress + ". Notification: " + EnumMappers.gameMessageName(nm.type));
        // Every case ends in break, so one branch runs before the roll button update at the end;
        // an early break inside a branch also goes straight to that update.
        switch (IntArrays.ordinal(nm.type)) {
            case NT_ROLL_DICE: {
                GameScreen screen = this.screen;
                RollDiceMessage m = (RollDiceMessage) nm;
                // Dice are shown first for both speculative and confirmed rolls.
                screen.showDice();
                // A zero player id marks a speculative, locally applied roll.
                if (m.playerId == 0) {
                    AppLogger.debug("Speculative execution.");

                    // For a speculative roll, the sound and the reset of every unheld die to value
                    // 0 run only when the dice layout is not ready and the screen is in progress;
                    // held dice keep their faces.
                    if (!screen.isDiceLayoutReady() && screen.inProgress) {
                        if (screen.isDiceLayoutReady() && screen.allowSpecialSound) {
                            AppState.runAdCallback(Assets.shakeDiceCupSound);
                        } else {
                            AppState.runAdCallback(Assets.rollDiceSound);
                        }
                        for (Die die : screen.dice) {
                            if (!die.held) {
                                die.view.reset(0, true);
                            }
                        }
                    }
                    // started tells the confirming roll that a speculative roll was already
                    // applied, so that message skips the sound and reset unless the dice layout is
                    // ready.
                    screen.started = true;
                    break;
                }
                // Sound and reset run here only when no speculative roll did them first, or when
                // the dice layout is ready.
                if (!screen.started || screen.isDiceLayoutReady()) {
                    if (screen.inProgress) {
                        if (screen.isDiceLayoutReady() && screen.allowSpecialSound) {
                            AppState.runAdCallback(Assets.shakeDiceCupSound);
                        } else {
                            AppState.runAdCallback(Assets.rollDiceSound);
                        }
                    }
                    for (Die die : screen.dice) {
                        if (!die.held) {
                            die.view.reset(0, true);
                        }
                    }
                }
                TimedSpriteActor bottomBar = screen.bottomBar;
                if (bottomBar != null) {
                    // The bottom bar is switched to state 2 and its four flags are cleared, unless
                    // it is already in state 2 or 3.
                    int state = bottomBar.state;
                    if (state != 2 && state != 3) {
                        bottomBar.setState(2);
                        bottomBar.hasReachedEnd = false;
                        bottomBar.wasFinished = false;
                        bottomBar.wasPressed = false;
                        bottomBar.hasLooped = false;
                    }
                }
                GameSession game = screen.game;
                // These are read before refreshPlayerRows() and endGame() run, so the code below
                // sees the state from before the roll.
                int rollsLeft = game.getPendingCount();
                // True when the pending count is exactly one below getHighestLevel(); e.g. highest
                // level 3 and 2 pending gives true, and each rolled die then starts with elapsed
                // 0.2 instead of 0.
                boolean playSpecialDiceSound = rollsLeft == game.getHighestLevel() - 1;
                boolean wasDiceLayoutReady = screen.isDiceLayoutReady();
                boolean wasInProgress = screen.inProgress;
                screen.refreshPlayerRows();
                game.endGame();
                // The rolls-left display gets the count read before refreshPlayerRows() and
                // endGame() ran.
                screen.rollPanel.setRollsLeft(rollsLeft, false);
                screen.rollPanel.selectPlayer(game.getCurrentIndex());
                screen.pendingBonus = m.additionalJalnerexBonus;
                // Cleared so the next speculative roll is treated as new.
                screen.started = false;
                // diceValues must hold at least one value per die, or get(i) fails.
                for (int i = 0; i < screen.dice.length; i++) {
                    int value = m.diceValues.get(i);
                    Die die = screen.dice[i];
                    // A rolled die is released, shown only if the layout was ready, and given the
                    // new value; with a ready layout it goes to state 2, after animateDie unless
                    // it was already in state 1.
                    if (m.rolledDieIndexes.contains(i)) {
                        die.held = false;
                        die.image.setVisible(wasDiceLayoutReady);
                        die.view.setValue(value, wasInProgress);
                        if (wasDiceLayoutReady) {
                            if (die.state != 1) {
                                screen.animateDie(die, true);
                            }
                            die.state = 2;
                            die.elapsed = playSpecialDiceSound ? 0.2F : 0.0F;
                        }
                    } else {
                        if (wasDiceLayoutReady && die.state != 1) {
                            screen.animateDie(die, true);
                        }
                        die.state = 1;
                        die.held = true;
                        die.image.setVisible(true);
                        if (die.view.value != value) {
                            EnumMappers.logWithValue("Invalid value at dice: ", i);
                            die.view.setValue(value, false);
                        }
                    }
                }
                if (screen.bottomBar != null) {
                    // Each die gets a random angle in the range 0 up to, but not including, 360.
                    for (Die d : screen.dice) {
                        d.angle = (float)(Math.random () * 360.0);
                    }
                    TimedSpriteActor bar = screen.bottomBar;
                    bar.hasReachedEnd = false;
                    bar.wasFinished = true;
                    bar.wasPressed = false;
                    bar.hasLooped = false;
                }
                s = this.screen;
                s.updateScoreboard();
                break;
            }
            case NT_COMBINATION_SCORED: {
                s = this.screen;
                CombinationScoredMessage m1 = (CombinationScoredMessage) nm;
                // A zero player id is a local guess: its score comes from the current player's
                // pick cell on the scored row, not from the message.
                if (m1.playerId == 0L) {
                    AppLogger.debug("Speculative execution. CombID: " + m1.combinationId);
                    // Score sheet columns are 1-based, so current index 0 maps to column 1.
                    int current = s.game.getCurrentIndex() + 1;
                    Integer f = null;
                    ScoreSheetLayout set = s.scoreTable;
                    int combinationId = m1.combinationId;
                    // The first pick cell for this column and row wins; its combinationId field is
                    // used below as the score to apply.
                    Iterator pickIterator = set.picks.iterator();
                    while (pickIterator.hasNext()) {
                        ScoreSheetLayout.PickCell cell = (ScoreSheetLayout.PickCell) pickIterator.next();
                        if (cell.player == current && cell.rowCombinationId == combinationId) {
                            f = cell.combinationId;
                            break;
                        }
                    }

                    // With no matching pick, the error is logged and the branch ends with ready
                    // unchanged.
                    if (f == null) {
                        AppLogger.error("No score. Player: " + current + ". CombID: " + m1.combinationId);
                        break;
                    }
                    if (s.inProgress) {
                        // The labelled block lets the jalnerex case skip the default sound: a
                        // positive pick on combination 19 or 20 plays jalnerexSound, anything else
                        // plays bubbleTapSound.
                        sound:
                        {
                            int combinationId1 = f;
                            if (combinationId1 > 0) {
                                int combinationId2 = m1.combinationId;
                                if (combinationId2 == 19 || combinationId2 == 20) {
                                    AppState.runAdCallback(Assets.jalnerexSound);
                                    break sound;
                                }
                            }
                            AppState.runAdCallback(Assets.bubbleTapSound);
                        }
                    }
                    // The old totals are read before setScore() changes the table.
                    int oldTotalScore = s.scoreTable.getTotal(current);
                    int oldTotalBonus = s.scoreTable.getScoreTotal(current);
                    // totalBonus ends as the parsed text of this player's cell in the last kind-3
                    // row; an empty or unparsable cell leaves the earlier value, which is 0 if
                    // there is none.
                    int totalBonus = 0;
                    Iterator rowIterator = s.scoreTable.scoreRows.iterator();
                    while (rowIterator.hasNext()) {
                        ScoreSheetLayout.ScoreRow row = (ScoreSheetLayout.ScoreRow) rowIterator.next();
                        if (row.kind == 3) {
                            String scoreStr = ((Label)row.cells.get(current - 1)).getText().toString();
                            if (!scoreStr.isEmpty()) {
                                try {
                                    totalBonus = Integer.parseInt(scoreStr);
                                } catch (NumberFormatException e) {
                                    AppLogger.logException("NumberFormatException", e);
                                }
                            }
                        }
                    }
                    s.scoreTable.clearPicks();
                    s.scoreTable.setScore(current, m1.combinationId, f);
                    // The new total is the old total plus the pick; e.g. old 120 and pick 25 gives
                    // 145.
                    s.scoreTable.setTotal(current, oldTotalScore + f);
                    // A bonus is looked up only for a nonzero pick while the bonus cell reads 0 or
                    // empty and getScoreTotal changed; the first bonus in config order whose
                    // minScore the new value reaches is set, so list order decides which one
                    // applies.
                    if(f != 0 && totalBonus == 0) {
                        int newTotalBonus = s.scoreTable.getScoreTotal(current);
                        if (oldTotalBonus != newTotalBonus) {
                            List<BonusAdapter> bonuses = ((GameConfigAdapter) s.game.mode.config).bonuses;
                            if (bonuses != null) {
                                for(int i1 = 0; i1 < bonuses.size(); ++i1) {
                                    BonusAdapter bonus = bonuses.get(i1);
                                    if (newTotalBonus >= bonus.minScore) {
                                        s.scoreTable.setBonus(current, bonus.award);
                                        if (s.inProgress) {
                                            AppState.runAdCallback(Assets.bonusWinSound);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // ready tells the confirming message that this guess already played its
                    // sounds, so that message stays quiet.
                    s.ready = true;
                    break;
                }
                // Confirmed message: sounds play only if no speculative guess played them first.
                if (!s.ready && s.inProgress) {
                    boolean isJalnerex = false;
                    if (m1.score > 0) {
                        int combinationId = m1.combinationId;
                        if (combinationId == 19 || combinationId == 20) {
                            isJalnerex = true;
                        }
                    }

                    if (isJalnerex) {
                        AppState.runAdCallback(Assets.jalnerexSound);
                    } else {
                        AppState.runAdCallback(Assets.bubbleTapSound);
                    }
                }
                // Counts the empty cells in every kind-1 row, across all players' columns.
                int unusedCombinations = 0;
                Iterator rowIterator = s.scoreTable.scoreRows.iterator();

                while(rowIterator.hasNext()) {
                    ScoreSheetLayout.ScoreRow row = (ScoreSheetLayout.ScoreRow)rowIterator.next();
                    if (row.kind == 1) {
                        Iterator cellIterator = row.cells.iterator();

                        while(cellIterator.hasNext()) {
                            Label cellValue = (Label)cellIterator.next();
                            if (cellValue.getText().length == 0) {
                                ++unusedCombinations;
                            }
                        }
                    }
                }

                boolean lastLeft;
                // lastLeft is true when no empty cell remains, or when exactly one remains and no
                // guess was applied; e.g. 1 empty cell with ready false gives true, and
                // resetTurn() is skipped.
                if (unusedCombinations != 0 && (unusedCombinations != 1 || s.ready)) {
                    lastLeft = false;
                } else {
                    lastLeft = true;
                }

                s.updateCountdowns();
                if (!lastLeft) {
                    s.resetTurn();
                }

                // The confirmed data overwrites whatever the guess wrote: the column is the
                // player's position among rounds plus one, and the total comes straight from the
                // message.
                PlayerProfile player = s.game.findRoundById(m1.playerId);
                if (player == null) {
                    AppLogger.error("Player not found: " + m1.playerId);
                } else {
                    s.scoreTable.clearPicks();
                    s.scoreTable.setScore(s.game.indexOfRound(player) + 1, m1.combinationId, m1.score);
                    s.scoreTable.setTotal(s.game.indexOfRound(player) + 1, m1.totalScore);
                    List<Integer> bonusAward = m1.bonuses;
                    // Only the first bonus id in the message is used; it is matched by id against
                    // the config's bonuses, and with no match no bonus is set.
                    if (bonusAward != null && !bonusAward.isEmpty()) {
                        int id_bonus = m1.bonuses.get(0);

                        Iterator<BonusAdapter> bonusIterator = ((GameConfigAdapter) s.game.mode.config).bonuses.iterator();

                        while(bonusIterator.hasNext()) {
                            BonusAdapter bonus = bonusIterator.next();
                            if (bonus.id == id_bonus) {
                                s.scoreTable.setBonus(s.game.indexOfRound(player) + 1, bonus.award);
                                if (!s.ready && s.inProgress) {
                                    AppState.runAdCallback(Assets.bonusWinSound);
                                }
                                break;
                            }
                        }
                    }

                    int turnScore = m1.totalScore;
                    // In mode type 3 the bonus bar shows the message's total score.
                    if (s.game.modeType == 3) {
                        s.bonusBar.setProgress(turnScore, true, false);
                    }

                    s.autoRollIfEnabled();
                }
                // Cleared on every path through the confirmed branch, an unknown player included,
                // so the next guess starts from false.
                s.ready = false;
                break;
            }
            case NT_KEEP_DIE: {
                s = this.screen;
                KeepDieMessage m2 = (KeepDieMessage) nm;
                Die dieKeep = s.dice[m2.dieIndex];
                // Keeping a die that is already held does nothing.
                if (!dieKeep.held) {
                    dieKeep.held = true;

                    int i1;
                    // dieOrder holds die indexes by slot, with -1 for an empty slot; the die's old
                    // entries are cleared, then it takes the first free slot, or none if no slot
                    // is free. E.g. [2, -1, 4, -1] keeping die 3 gives [2, 3, 4, -1].
                    for(i1 = 0; i1 < s.dieOrder.length; ++i1) {
                        if (s.dieOrder[i1] == m2.dieIndex) {
                            s.dieOrder[i1] = -1;
                        }
                    }

                    for(i1 = 0; i1 < s.dieOrder.length; ++i1) {
                        if (s.dieOrder[i1] == -1) {
                            s.dieOrder[i1] = m2.dieIndex;
                            break;
                        }
                    }

                    dieKeep.image.setVisible(true);
                    if (s.isDiceLayoutReady() && dieKeep.state != 1) {
                        s.animateDie(dieKeep, true);
                    }

                    // The row is laid out after dieOrder is updated, so the kept die is placed in
                    // its new slot before entering state 4.
                    s.layoutDiceRow();
                    dieKeep.state = 4;
                    dieKeep.elapsed = 0.0F;
                    if (s.inProgress)  {
                        AppState.runAdCallback(Assets.diceTapSound);
                    }
                }
                break;
            }
            case NT_REROLL_DIE: {
                s = this.screen;
                RerollDieMessage m3 = (RerollDieMessage) nm;
                Die d = s.dice[m3.dieIndex];
                // Only a held die can be rerolled; otherwise nothing changes.
                if (d.held) {
                    d.held = false;
                    // The origin is where the view must sit to be centred on the image; e.g. image
                    // x 100, width 80 and a 60-wide view give originX 100 + 40 - 30 = 110.
                    d.originX = d.image.getX() + d.image.getWidth() * 0.5F - d.view.getWidth() * 0.5F;
                    d.originY = d.image.getY() + d.image.getHeight() * 0.5F - d.view.getHeight() * 0.5F;
                    d.image.setVisible(false);

                    // The die's slot is set to -1 and not compacted, so a gap is left in dieOrder.
                    for(int i = 0; i < s.dieOrder.length; ++i) {
                        if (s.dieOrder[i] == m3.dieIndex) {
                            s.dieOrder[i] = -1;
                        }
                    }

                    if (s.isDiceLayoutReady() && d.state != 1) {
                        s.animateDie(d, true);
                    }

                    // State 5 restarts with elapsed 0, after animateDie unless the die was in
                    // state 1.
                    d.state = 5;
                    d.elapsed = 0.0F;
                    if (s.inProgress) {
                        AppState.runAdCallback(Assets.diceTapSound);
                    }
                }
                break;
            }
            case NT_GAME_STATE: {
                s = this.screen;
                GameStateMessage msg = (GameStateMessage) nm;
                // Only hides the loading view.
                s.hideLoading();
                break;
            }
            case NT_SCORES: {
                ScoresMessage m4 = (ScoresMessage) nm;
                s = this.screen;
                // Picks and roll timers are cleared and the scores saved before either result path
                // runs.
                s.scoreTable.clearPicks();
                s.updateRollTimers(0, 0);
                s.saveHistory(m4.scores);
                GameSession game = s.game;
                boolean isSingle = (game.modeType == 1);
                // Single mode, multiplayer mode or a paused screen shows the full result overlay
                // now; any other case stores a pending move with a state code.
                if (isSingle || s.isMultiplayerMode() || s.isPaused()) {
                    long time = game.getElapsedTime();
                    // playerId takes the coins field of the first round whose version is 1, or
                    // stays 0; it selects which entry's award becomes myPrize.
                    long playerId = 0L;
                    for (PlayerProfile round : game.rounds) {
                        if (round.version == 1) {
                            playerId = round.coins;
                            break;
                        }
                    }
                    ArrayList<MatchResultScreen.PlayerResult> list = new ArrayList<>();
                    long myPrize = 0L;
                    // An entry whose id has no round logs an error and keeps an unset name, but
                    // its row is still added.
                    for (ScoresMessage.ScoreEntry entry : m4.scores) {
                        MatchResultScreen.PlayerResult r = new MatchResultScreen.PlayerResult();
                        r.playerId = entry.id;
                        r.state = entry.rank;
                        r.points = entry.score;
                        PlayerProfile resultRound = game.findRoundById(r.playerId);
                        if (resultRound == null) {
                            AppLogger.error("No player with id: " + r.playerId);
                        } else {
                            r.name = resultRound.nickname;
                        }
                        list.add(r);
                        if (playerId == entry.id) {
                            myPrize = entry.award;
                        }
                    }
                    boolean isTournament = false;
                    if (s.isMultiplayerMode()) {
                        // isTournament is true only in multiplayer mode with fewer than 2 rounds.
                        isTournament = game.getRounds().size() < 2;
                    }
                    SequenceAction screen = new SequenceAction(s, time, playerId, myPrize, s.isPaused(), isTournament, s);
                    s.overlay = screen;
                    s.showOverlay(screen);
                    screen.players = list;
                    // The list is sorted after it is handed to the screen. It is the same list, so
                    // createRows() sees the sorted order.
                    Collections.sort(list, new EntryComparator());
                    screen.createRows();
                    screen.refreshTexts();
                    screen.toFront();
                    s.needsInit = true;
                } else {
                    // rank and prize come from the entry whose id equals the user id; with no
                    // match rank stays 0, and outside mode type 1 that logs an error and ends the
                    // branch with no pending move.
                    int rank = 0;
                    long prize = 0L;
                    int firstPlaceCount = 0;
                    long myId = AppState.getUserId();
                    for (ScoresMessage.ScoreEntry entry : m4.scores) {
                        if (entry.id == myId) {
                            rank = entry.rank;
                            prize = entry.award;
                        }
                        if (entry.rank == 1) {
                            firstPlaceCount++;
                        }
                    }
                    int modeType = game.modeType;
                    boolean iWin = false;
                    if (rank == 0 && modeType != 1) {
                        AppLogger.error("Got rank 0!");
                        break;
                    }
                    // With one entry, state is 2 if a prize was won or the mode type is 1, else 3;
                    // with several entries, 2 for a sole first place, 4 for a shared first place,
                    // 3 otherwise. E.g. ranks [1, 1, 3] with the user ranked 1 give state 4.
                    int state;
                    if (m4.scores.size() == 1) {
                        if (prize > 0L || game.modeType == 1) {
                            iWin = true;
                        }
                        if (iWin) {
                            state = 2;
                        } else {
                            state = 3;
                        }
                    } else {
                        if (rank == 1) {
                            if (firstPlaceCount == 1) {
                                state = 2;
                            } else {
                                state = 4;
                            }
                        } else {
                            state = 3;
                        }
                    }
                    // State 3 passes the elapsed time; states 2 and 4 pass the prize.
                    long d = state == 3 ? game.getElapsedTime() : prize;
                    // finished is set for every state except 2.
                    if (state != 2) {
                        s.finished = true;
                    }
                    s.pendingMove = new ActorAction(s, game.mode, state, modeType, d, this.screen);
                    s.needsInit = true;
                }
                break;
            }
            case NT_TURN_TIMER_EXPIRED: {
                TurnTimerMessage m6 = (TurnTimerMessage) nm;
                s = this.screen;
                // Outside multiplayer mode, with loading hidden and the game running, a round of
                // version 5 shows the PLAYER_CONNECTED popup unless the screen is paused.
                if (!s.isMultiplayerMode() && s.loadingHidden && s.game.isRunning()) {
                    PlayerProfile round = s.game.findRoundById(m6.playerId);
                    if (round == null) {
                        AppLogger.error("No player with id: " + m6.playerId);
                    } else if (round.version == 5 && !s.isPaused()) {
                        String title = AppState.localize("PLAYER_CONNECTED");
                        String msg = "";
                        s.showPopup(new SlideToPageAction(s, title, msg));
                    }
                }
                // The player is marked active and countdowns are updated whether or not a popup
                // was shown.
                s.setPlayerActive(m6.playerId);
                s.updateCountdowns();
                break;
            }
            case NT_RECONNECT_TIMER_EXPIRED: {
                ReconnectTimerMessage m5 = (ReconnectTimerMessage) nm;
                s = this.screen;
                // Once a multiplayer game is no longer running and the result overlay is up, this
                // event only toggles play-again, which is disabled when no active connected player
                // remains.
                if (s.isMultiplayerMode() && !s.game.isRunning() && s.overlay != null) {
                    // In this branch the game must be a MatchHost, or the cast throws.
                    MatchHost manager = ((MatchHost) s.game);
                    ArrayList runningRounds = manager.getActiveConnectedPlayers();
                    AppLogger.debug("ActiveConnectedPlayers: " + runningRounds.size());
                    MatchResultScreen res = s.overlay;
                    boolean buttonEnabled = true;
                    if (runningRounds.isEmpty()) {
                        buttonEnabled = false;
                    }
                    if (res.playAgainButton != null) {
                        res.playAgainButton.setDisabled(!buttonEnabled);
                    }
                } else {
                    // A true result from handleOpponentLeft suppresses the popup; the reconnect
                    // popup also needs a non-null secondsLeftToReconnect to fill its title.
                    if (!s.handleOpponentLeft(m5.playerId)) {
                        if (s.loadingHidden && s.game.isRunning()) {
                            PlayerProfile round = s.game.findRoundById(m5.playerId);
                            if (round == null) {
                                AppLogger.error("No player with id: " + m5.playerId);
                            } else if (round.version == 5 && !s.isPaused()) {
                                Integer timeout = m5.secondsLeftToReconnect;
                                if (timeout != null) {
                                    String title = AppState.formatString("PLAYER_DISCONNECTED", timeout);
                                    String msg = "";
                                    s.showPopup(new SlideToPageAction(s, title, msg));
                                }
                            }
                        }
                    }
                    // These three calls run whatever handleOpponentLeft returned.
                    s.onPlayerTimedOut(m5.playerId);
                    s.setPlayerActive(m5.playerId);
                    s.updateCountdowns();
                }
                break;
            }
            case NT_PLAYER_LEFT: {
                GameSessionMessage m7 = (GameSessionMessage) nm;
                s = this.screen;
                // The popup needs handleOpponentLeft to return false, loading to be hidden and the
                // game to be running; its message is formatted with the leaving round's nickname.
                if (!s.handleOpponentLeft(m7.playerId) && s.loadingHidden && s.game.isRunning()) {
                    PlayerProfile round = s.game.findRoundById(m7.playerId);
                    if (round == null) {
                        AppLogger.error("No player with id: " + m7.playerId);
                    } else if (round.version == 5 && !s.isPaused()) {
                        String title = AppState.localize("PLAYER_LEFT_NOTIFICATION_TITLE");
                        String msg = AppState.formatString("PLAYER_LEFT_NOTIFICATION_MESSAGE", round.nickname);
                        s.showPopup(new SlideToPageAction(s, title, msg));
                    }
                }
                // The player is marked timed out and active, and countdowns update, even when no
                // popup is shown.
                s.onPlayerTimedOut(m7.playerId);
                s.setPlayerActive(m7.playerId);
                s.updateCountdowns();
                break;
            }
            default:
                break;
        }
        // Runs after every message, the early breaks for a missing pick or rank 0 included.
        this.screen.updateRollButton();
    }
}
