/*
 * Drives JalnerexGame and OfflineMatch with no device. setUp fakes Gdx.app and installs shared
 * game data and a fresh TaskQueue. config and player build games from plain arrays. The full-match
 * test advances two computer players only by firing queued timers through runTimers, then checks
 * turn order, field use and the final ranking. The other tests call rollDice and pickScore
 * directly with fixed dice to pin scoring values, turn rules, section order, the bonus and tie
 * handling in getRanking.
 */
package app.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import app.game.BonusAdapter;
import app.game.CombinationGroup;
import app.game.CountAdapter;
import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import app.game.NamedEntityAdapter;
import app.game.ScoreAdapter;
import app.game.SidesAdapter;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import app.model.Timer;
import app.modes.BetGameInfo;
import app.rules.Region;
import app.rules.Section;
import app.schedule.TaskQueue;
import app.scoring.DiceCategory;
import game.jalnerex.JalnerexGame;
import gamemessages.CombinationScoredMessage;
import gamemessages.GameStateMessage;
import gamemessages.ScoresMessage;
import messaging.GameMessage;

/** A local game of two computer players through OfflineMatch, and the rules it rests on. */
public class OfflineMatchTest {
    /**
     * Six upper ids and nine lower ids give each player 15 fields, so a full two-player game makes
     * 30 picks.
     */
    static final int[] UPPER = {1, 2, 3, 4, 5, 6};
    static final int[] LOWER = {7, 8, 10, 11, 13, 14, 16, 19, 21};

    @Before
    public void setUp() {
        // AppLogger asks Gdx.app for the platform; as WebGL it keeps no log file.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.WebGL : null);
        // The data holds one die with id 1 and faces 1 to 6, plus one combination per DiceCategory
        // under its value. So the combination ids the configs use are those of DiceCategory.
        GameDataAdapter data = new GameDataAdapter();
        SidesAdapter die = new SidesAdapter();
        die.id = 1;
        die.sides = Arrays.asList(1, 2, 3, 4, 5, 6);
        data.dice = Arrays.asList(die);
        data.combinations = new ArrayList<>();
        for (DiceCategory category : DiceCategory.values()) {
            NamedEntityAdapter combination = new NamedEntityAdapter();
            combination.id = category.value;
            combination.name = category.name();
            data.combinations.add(combination);
        }
        AppState.gameDataCache = data;
        // A new queue per test keeps timers left by one test from firing in the next.
        AppState.actionQueue = new TaskQueue();
    }

    /**
     * Each int array becomes one section of combination ids. The rest is fixed: 2 to 4 players, 2
     * rerolls, free order (Section.Any) and five dice of die 1. Bonus 1 adds 50 once combinations
     * 1 to 6 reach 63.
     */
    static GameConfigAdapter config(Region variation, int[]... groups) {
        GameConfigAdapter config = new GameConfigAdapter();
        config.id = 1;
        config.variation = variation;
        config.minPlayers = 2;
        config.maxPlayers = 4;
        config.maxRerolls = 2;
        config.scoringSequences = new ArrayList<>(Arrays.asList(Section.Any));
        config.combinationIdsWhereAllDiceAreIncludedInScore = new ArrayList<>();
        config.sections = new ArrayList<>();
        for (int[] ids : groups) {
            CombinationGroup group = new CombinationGroup();
            group.combinations = new ArrayList<>();
            for (int id : ids) group.combinations.add(id);
            config.sections.add(group);
        }
        CountAdapter dice = new CountAdapter();
        dice.id = 1;
        dice.count = 5;
        config.gameDice = Arrays.asList(dice);
        BonusAdapter upperBonus = new BonusAdapter();
        upperBonus.id = 1;
        upperBonus.award = 50;
        upperBonus.minScore = 63;
        upperBonus.combinations = Arrays.asList(1, 2, 3, 4, 5, 6);
        config.bonuses = Arrays.asList(upperBonus);
        config.combinationsWithFixedScores = new ArrayList<ScoreAdapter>();
        return config;
    }

    /**
     * The id goes into coins and is the playerId that later assertions expect, 1 or 2. The type
     * goes into version.
     */
    static PlayerProfile player(long id, int type) {
        PlayerProfile player = new PlayerProfile();
        player.coins = id;
        player.nickname = "P" + id;
        player.version = type;
        return player;
    }

    /** Fires the queued timers as the render loop does once their delay has passed. */
    static void runTimers() {
        // The loop walks a copy, because firing a timer removes it and its listener may queue new
        // ones. Timers added during a pass wait for the next call. Only timers whose enabled flag
        // is false fire, and each is flagged and removed before onFinish runs.
        for (Timer timer : new ArrayList<>(AppState.actionQueue.timers)) {
            if (!timer.enabled) {
                timer.enabled = true;
                AppState.actionQueue.timers.remove(timer);
                timer.listener.onFinish();
            }
        }
    }

    /**
     * Both players have type 2. startGame must return true, or the test stops here.
     */
    static JalnerexGame startedGame(GameConfigAdapter config) {
        JalnerexGame game = new JalnerexGame(config, Arrays.asList(player(1, 2), player(2, 2)));
        assertTrue(game.startGame());
        return game;
    }

    @Test
    public void twoComputerPlayersPlayALocalGameToTheFinalRanking() {
        BetGameInfo info = new BetGameInfo();
        info.config = config(Region.Standard, UPPER, LOWER);
        List<PlayerProfile> players = Arrays.asList(player(1, 2), player(2, 3));
        OfflineMatch match = new OfflineMatch(info, players);
        final List<GameMessage> events = new ArrayList<>();
        match.addListener(new GameSession.Listener() {
            @Override
            public void onEvent(GameMessage event) {
                events.add(event);
            }
        });

        // restart deals the opening state, so the first recorded event is a GameStateMessage.
        match.restart();
        assertEquals(2, match.controllers.size());
        assertTrue(events.get(0) instanceof GameStateMessage);
        // Each pass stands for one render frame. The cap of 5000 turns a stuck match into a failed
        // isFinished assertion instead of a hang.
        for (int frame = 0; frame < 5000 && !match.isFinished(); frame++) {
            runTimers();
        }

        assertTrue("the computer players finish the game", match.isFinished());
        int fields = UPPER.length + LOWER.length;
        List<CombinationScoredMessage> picks = new ArrayList<>();
        for (GameMessage event : events) {
            if (event instanceof CombinationScoredMessage) picks.add((CombinationScoredMessage) event);
        }
        assertEquals(2 * fields, picks.size());
        for (int i = 0; i < picks.size(); i++) {
            // The players take turns, the first listed player first.
            assertEquals(i % 2 == 0 ? 1L : 2L, picks.get(i).playerId);
        }
        // A used value of 1 on every entry means each field was filled exactly once.
        for (JalnerexGame.PlayerState state : match.gameState.players) {
            for (JalnerexGame.ScoreEntry entry : state.scoreEntries) assertEquals(1, entry.used);
        }

        GameMessage last = events.get(events.size() - 1);
        assertTrue(last instanceof ScoresMessage);
        List<ScoresMessage.ScoreEntry> ranking = ((ScoresMessage) last).scores;
        assertEquals(2, ranking.size());
        // Ranks start at 1, and a tie shares it: 240 against 240 gives ranks 1 and 1, while 240
        // against 200 gives 1 and 2.
        ScoresMessage.ScoreEntry first = ranking.get(0), second = ranking.get(1);
        assertTrue(first.score >= second.score);
        assertEquals(1, first.rank);
        assertEquals(first.score == second.score ? 1 : 2, second.rank);
        // Each player's final score is the total of their last scored pick.
        for (ScoresMessage.ScoreEntry entry : ranking) {
            // Later matches overwrite earlier ones, so lastPick ends as the player's final pick in
            // event order.
            CombinationScoredMessage lastPick = null;
            for (CombinationScoredMessage pick : picks) if (pick.playerId == entry.id) lastPick = pick;
            assertEquals(lastPick.totalScore, entry.score);
        }
    }

    @Test
    public void combinationsScoreByTheVariationsRules() {
        // The players alternate 1, 2, 1, 2, 1. Under Standard rules the scores are: 4,4,4,2,6 as
        // three of a kind counts only the 4s, giving 12. 2,2,5,5,6 as two pairs gives 14.
        // 3,1,4,2,5 as a small straight gives 15. 3,3,3,6,6 as a house gives 21. 3,3,3,6,6 as
        // Sixes gives 6+6 = 12.
        JalnerexGame standard = startedGame(config(Region.Standard, UPPER, LOWER));
        assertNotNull(standard.rollDice(1, Arrays.asList(4, 4, 4, 2, 6)));
        assertEquals(12, standard.pickScore(1, Section.Any, DiceCategory.ThreeOfAKind.value).points);
        assertNotNull(standard.rollDice(2, Arrays.asList(2, 2, 5, 5, 6)));
        assertEquals(14, standard.pickScore(2, Section.Any, DiceCategory.TwoPairs.value).points);
        assertNotNull(standard.rollDice(1, Arrays.asList(3, 1, 4, 2, 5)));
        assertEquals(15, standard.pickScore(1, Section.Any, DiceCategory.SmallStraight.value).points);
        assertNotNull(standard.rollDice(2, Arrays.asList(3, 3, 3, 6, 6)));
        assertEquals(21, standard.pickScore(2, Section.Any, DiceCategory.House.value).points);
        assertNotNull(standard.rollDice(1, Arrays.asList(3, 3, 3, 6, 6)));
        assertEquals(12, standard.pickScore(1, Section.Any, DiceCategory.Sixes.value).points);

        // The American variation counts every die for three of a kind.
        JalnerexGame american = startedGame(config(Region.American, UPPER, LOWER));
        // The same dice give 4+4+4+2+6 = 20.
        assertNotNull(american.rollDice(1, Arrays.asList(4, 4, 4, 2, 6)));
        assertEquals(20, american.pickScore(1, Section.Any, DiceCategory.ThreeOfAKind.value).points);
    }

    @Test
    public void aFieldIsScoredOnceAndOnlyOnTheCurrentPlayersTurn() {
        JalnerexGame game = startedGame(config(Region.Standard, UPPER));
        // Player 1 moves first, so player 2's roll and pick both give null.
        assertNull(game.rollDice(2, null));
        assertNotNull(game.rollDice(1, Arrays.asList(1, 1, 2, 3, 4)));
        assertNull(game.pickScore(2, Section.Any, DiceCategory.Ones.value));
        // The roll 1,1,2,3,4 scores 2 in Ones, and the turn passes to player 2.
        assertEquals(2, game.pickScore(1, Section.Any, DiceCategory.Ones.value).points);
        assertEquals(2L, game.getCurrentPlayerId());
        assertEquals(3, game.round);
        game.rollDice(2, Arrays.asList(1, 1, 1, 1, 1));
        game.pickScore(2, Section.Any, DiceCategory.Twos.value);
        game.rollDice(1, Arrays.asList(1, 1, 1, 1, 1));
        // Ones is already used by player 1, so this pick gives null even though five 1s would
        // score 5.
        assertNull(game.pickScore(1, Section.Any, DiceCategory.Ones.value));
    }

    @Test
    public void aTopToBottomSectionIsFilledInItsOrder() {
        GameConfigAdapter config = config(Region.Standard, new int[] {1, 2, 3});
        config.scoringSequences = new ArrayList<>(Arrays.asList(Section.TopBottom));
        JalnerexGame game = startedGame(config);
        // With TopBottom, each player must fill field before field+1. Picking the next field early
        // gives null and does not end the turn, so the right pick still succeeds. After 3 fields
        // for each of 2 players, the game is finished.
        for (int field = 1; field <= 3; field++) {
            for (long player = 1; player <= 2; player++) {
                game.rollDice(player, Arrays.asList(1, 2, 3, 4, 5));
                if (field < 3) assertNull(game.pickScore(player, Section.TopBottom, field + 1));
                assertNotNull(game.pickScore(player, Section.TopBottom, field));
            }
        }
        assertTrue(game.finished);
    }

    @Test
    public void theGameEndsWhenEveryFieldIsUsedAndAddsTheBonus() {
        JalnerexGame game = startedGame(config(Region.Standard, new int[] {6}));
        // With one field and a threshold of 24, player 1's 6,6,6,6,1 scores 24 in Sixes and earns
        // bonus 1: 24+50 = 74. Player 2's 12 stays below 24, so no bonus is added. Every field is
        // then used, so the game ends with no current player.
        game.config.bonuses.get(0).minScore = 24;
        game.rollDice(1, Arrays.asList(6, 6, 6, 6, 1));
        JalnerexGame.ScoreOutcome outcome = game.pickScore(1, Section.Any, DiceCategory.Sixes.value);
        assertEquals(74, outcome.total);
        assertEquals(Arrays.asList(1), outcome.bonusIds);
        assertFalse(game.finished);
        game.rollDice(2, Arrays.asList(6, 6, 1, 1, 1));
        assertEquals(12, game.pickScore(2, Section.Any, DiceCategory.Sixes.value).total);
        assertTrue(game.finished);
        assertNull(game.getCurrentPlayerInfo());
    }

    @Test
    public void theRankingPutsHigherScoresFirstSharesTiesAndPutsLeaversLast() {
        JalnerexGame game = new JalnerexGame(config(Region.Standard, UPPER),
                Arrays.asList(player(1, 2), player(2, 2), player(3, 2), player(4, 2)));
        // Ids 1 to 4 score 30, 80, 30 and 90. Id 4 has the top score but left, so it goes last. Id
        // 2 ranks 1, ids 1 and 3 share rank 2, and the leaver gets rank 3, so a shared rank skips
        // no number.
        int[] scores = {30, 80, 30, 90};
        for (int i = 0; i < scores.length; i++) game.players.get(i).score = scores[i];
        game.players.get(3).left = true;
        List<JalnerexGame.PlayerRank> ranking = game.getRanking();
        long[] ids = new long[4];
        int[] ranks = new int[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = ranking.get(i).playerId;
            ranks[i] = ranking.get(i).rank;
        }
        assertEquals(2L, ids[0]);
        assertEquals(4L, ids[3]);
        assertTrue(Arrays.equals(new int[] {1, 2, 2, 3}, ranks));
    }
}
