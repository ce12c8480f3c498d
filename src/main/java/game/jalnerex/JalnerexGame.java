/*
 * Runs a dice game for a list of players. The constructor builds each player's score entries and
 * bonus lists and the shared dice pool from the configuration and rule data. A bit-mask phase
 * decides which calls are accepted: startGame opens the game, rollDice fills dieValues, holdDie
 * and releaseDie mark slots to keep, and pickScore writes one entry, checks bonuses and calls
 * nextPlayer or ends the game. computeScore, canChoose and getFixedCombination read the shared
 * dieValues and phase to value and gate each entry, and getRanking and leaveGame work from the
 * same player list.
 */
package game.jalnerex;

import app.game.BonusAdapter;
import app.game.CombinationGroup;
import app.game.CountAdapter;
import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import app.game.NamedEntityAdapter;
import app.game.ScoreAdapter;
import app.game.SidesAdapter;
import app.model.AppLogger;
import app.scoring.DiceCategory;
import app.rules.Region;
import app.rules.Section;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * Core Jalnerex game engine managing dice rolls, scoring, and players.
 *
 * <p>Game phases are controlled by bitmask flags.
 */
public final class JalnerexGame {

    /**
     * Represents the state of a single player in the game.
     */
    public final class PlayerState {
        /**
         * The profile's coins value serves as the player's id in findPlayerIndex, isCurrentPlayer
         * and getRanking.
         */
        public PlayerProfile info;
        public int score;
        /**
         * Set by leaveGame. Players who have left are skipped by nextPlayer and are not counted by
         * checkGameOver or by the end check in pickScore.
         */
        public boolean left;
        /**
         * Holds one entry per configured section and combination, built once in the constructor
         * and reset in place by reset.
         */
        public ArrayList<ScoreEntry> scoreEntries;
        /**
         * Each section gets its own list when the constructor runs. pickScore adds a bonus here
         * once it is awarded, so each bonus is paid at most once per section.
         */
        public HashMap<Section, List<BonusAdapter>> bonusLists;
    }

    /**
     * A lookup pair. findEntry matches it against entries by identity of both enum values.
     */
    public final class ScoreKey {
        public Section section;
        public DiceCategory combination;
    }

    public static final class ScoreEntry {
        public Section section;
        public DiceCategory combination;
        /**
         * Stays null until the entry is picked, and reset sets it back to null. getAvailableScores
         * leaves it null on copies the player cannot choose now.
         */
        public Integer points;
        /**
         * Counts how many times points were written: once by pickScore and once more for each
         * 100-point extra in rollDice. canChoose treats any value above zero as filled.
         */
        public int used;
    }

    public static final class ScoreOutcome {
        /**
         * Points from the pick itself. total is the player's running score, including any bonuses
         * awarded by that pick.
         */
        public int points;
        public int total;
        public ArrayList<Integer> bonusIds;
    }

    public static final class RollResult {
        /**
         * Set to 100, with rerolled set to true, only when rollDice pays the 100-point extra.
         * Otherwise both keep their defaults.
         */
        public int value;
        public boolean rerolled;
    }

    public static final class PlayerRank {
        public long playerId;
        public int score;
        public int rank;
        /**
         * Copied from the player's left flag, not from the game's finished state.
         */
        public boolean finished;
    }

    /**
     * Initialized before the constructor body runs, so the entry and dice lookups below can
     * already use it.
     */
    public final GameDataAdapter rules = AppState.getGameData();
    public final GameConfigAdapter config;
    public final Random random;
    
    public boolean finished;
    /**
     * Index into players. getCurrentPlayerData returns null once finished is true, so callers must
     * not index players directly after the game ends.
     */
    public int currentPlayer;
    /**
     * A combination of the flag bits explained at hasState. 0 means the game is over, 1 means
     * waiting for a roll, 6 or 7 come after a roll, and 8 marks the forced pick after a 100-point
     * extra.
     */
    public int phase;
    public boolean started;
    /**
     * Slot indices into dice. rollDice keeps the previous value of each slot listed here, and
     * nextPlayer clears the set.
     */
    public final HashSet<Integer> heldDice;
    public final ArrayList<PlayerState> players;
    public final ArrayList<SidesAdapter> dice;
    /**
     * One face per dice slot, in slot order. rollDice replaces the whole list on each roll, and
     * the scoring helpers read it.
     */
    public List<Integer> dieValues;
    /**
     * Rolls left for the current turn. It starts at maxRerolls + 1 and rollDice counts it down, so
     * with maxRerolls 2 a player gets three rolls.
     */
    public int round;

    /**
     * Creates a new JalnerexGame instance with the given configuration.
     * 
     * @param config Game configuration (players, rules, variation)
     * @param playerProfiles List of player profiles participating in the game
     */
    public JalnerexGame(GameConfigAdapter config, java.util.List<PlayerProfile> playerProfiles) {
        // The phase starts at 1 (roll), but most actions also check started, which only startGame
        // sets.
        this.config = config;
        this.random = new Random();
        this.finished = false;
        this.started = false;
        this.currentPlayer = 0;
        this.phase = 1;
        this.heldDice = new HashSet<>();
        
        // Initialize players
        this.players = new ArrayList<>(playerProfiles.size());
        for (PlayerProfile profile : playerProfiles) {
            PlayerState ps = new PlayerState();
            ps.info = profile;
            ps.scoreEntries = new ArrayList<>();
            ps.bonusLists = new HashMap<>();
            
            // An entry is created for every section × combination pair whose id appears in both
            // the configured groups and the rule list. An id missing from the rules is skipped
            // without a message.
            for (Section section : config.scoringSequences) {
                for (CombinationGroup group : config.sections) {
                    for (int combinationId : group.combinations) {
                        for (NamedEntityAdapter combinationAdapter : rules.combinations) {
                            if (combinationId == combinationAdapter.id) {
                                ScoreEntry entry = new ScoreEntry();
                                entry.combination = DiceCategory.fromValue(combinationAdapter.id);
                                entry.section = section;
                                ps.scoreEntries.add(entry);
                                // Stops at the first matching rule so that duplicate rule ids do
                                // not create duplicate entries.
                                break;
                            }
                        }
                    }
                }
                // A bonus list is created for every scoring section, even one without entries.
                ps.bonusLists.put(section, new ArrayList<>());
            }
            players.add(ps);
        }
        
        // Initialize dice
        this.dice = new ArrayList<>();
        // Each configured count adds that many slots that share one SidesAdapter, for example a
        // count of 5 for a six-sided die adds five references to it. A count whose id has no rule
        // die adds nothing.
        for (CountAdapter cnt : config.gameDice) {
            for (SidesAdapter ent : rules.dice) {
                if (ent.id == cnt.id) {
                    for (int i = 0; i < cnt.count; i++)
                        dice.add(ent);
                }
            }
        }
        
        this.dieValues = new ArrayList<>();
    }

    /**
     * Linear scan that returns the first entry whose section and combination both match, or null
     * if none does.
     */
    public static ScoreEntry findEntry(JalnerexGame.ScoreKey uniqueID, ArrayList<JalnerexGame.ScoreEntry> fieldsList)
    {
        for(JalnerexGame.ScoreEntry fi : fieldsList){
            if(fi.section == uniqueID.section && fi.combination == uniqueID.combination)
                return fi;
        }
        return null;
    }

    /**
     * Returns a new list, so sorting it leaves the player's entries untouched. With sort set, the
     * order comes from PartOrder, which canChoose relies on for top-down and bottom-up filling.
     */
    public static ArrayList<ScoreEntry> filterBySection(Section ss, ArrayList<ScoreEntry> fieldsList, boolean sort)
    {
        final ArrayList<ScoreEntry> result = new ArrayList<>();
        for(ScoreEntry fi : fieldsList){
            if(fi.section == ss)
                result.add(fi);
        }

        if(sort) { Collections.sort(result, new PartOrder()); }
        return result;
    }

    /**
     * Checks that each value from startFrom up to startFrom + minLength - 1 appears somewhere
     * among the dice, in any order. For example, startFrom 2 and minLength 5 with dice [6,3,2,5,4]
     * returns true. It returns false at once if there are fewer dice than minLength.
     */
    public static boolean containsSequence(int startFrom, int minLength, List<Integer> dieValues)
    {
        if(minLength < 1 || dieValues.size() < minLength)
            return false;

        int i = startFrom;
        while (minLength-- > 0) {
            if(!dieValues.contains(i++))
                return false;
        }
        return true;
    }

    public static int sum(List<Integer> values)
    {
        int result = 0;
        for (Integer x : values) { result += x; }
        return result;
    }

    /**
     * Returns each value that occurs at least minCount times, once, in ascending order, so the
     * last element is the highest. For example, minCount 2 with [5,3,5,3,1] gives [3,5].
     */
    public static ArrayList<Integer> distinctWithMinCount(int minCount, List<Integer> values)
    {
        final ArrayList<Integer> distinct = new ArrayList<>();
        for (Integer value : values) {
            // Skips values already accepted. A value below minCount is not remembered, so its
            // frequency is counted again each time it appears.
            if(distinct.contains(value))
                continue;

            if(Collections.frequency(values, value) >= minCount)
                distinct.add(value);
        }
        if(distinct.size() > 1)
            Collections.sort(distinct);
        return distinct;
    }

    /**
     * Only acts on a started game that is still running. Once finished is true it stays true and
     * the phase is cleared to 0.
     */
    public final void checkGameOver()
    {
        if(started && !finished) {
            // startGame needs minPlayers > 0, so the threshold is 1 or 2. For example, with
            // minPlayers 4 the game ends when fewer than two players remain, and with minPlayers 1
            // only when nobody remains.
            final int threshold = Math.min(2, config.minPlayers);
            int remaining = 0;
            for (JalnerexGame.PlayerState ps : players) {
                if (!ps.left)
                    remaining++;
            }

            finished = remaining < threshold;
            if (finished)
                phase = 0;
        }
    }

    /**
     * Values the current dieValues for one combination without changing any state. It returns 0
     * when the dice do not qualify, and also when a fixed combination from getFixedCombination
     * blocks a number box. A qualifying value from combinationsWithFixedScores replaces the
     * computed score, but only when no combination is fixed.
     */
    public final int computeScore(JalnerexGame.ScoreKey uniqueID, PlayerState player)
    {
        final DiceCategory fixedComb = getFixedCombination(uniqueID, player);
        int score  = 0;
        boolean isEligible = false;
        // Cases are the combination's ordinal; 0..5 are Ones..Sixes.
        // Variation ordinals: 0 scores the full sum / higher fixed values, 1 and 2 the reduced ones.
        switch(uniqueID.combination.ordinal()){
            // A number box counts only dice showing that face. For example, [6,6,2,3,6] in Sixes
            // scores 18. With a fixed combination set, only the matching box scores and the other
            // number boxes give 0.
            case 5:
                isEligible = dieValues.contains(6);
                if(isEligible){
                    if(fixedComb == null || fixedComb == DiceCategory.Sixes)
                        score = 6 * Collections.frequency(dieValues, 6);
                }
                break;
            case 4:
                isEligible = dieValues.contains(5);
                if(isEligible){
                    if(fixedComb == null || fixedComb == DiceCategory.Fives)
                        score = 5 * Collections.frequency(dieValues, 5);
                }
                break;
            case 3:
                isEligible = dieValues.contains(4);
                if(isEligible){
                    if(fixedComb == null || fixedComb == DiceCategory.Fours)
                        score = 4 * Collections.frequency(dieValues, 4);
                }
                break;
            case 2:
                isEligible = dieValues.contains(3);
                if(isEligible){
                    if(fixedComb == null || fixedComb == DiceCategory.Threes)
                        score = 3 * Collections.frequency(dieValues, 3);
                }
                break;
            case 1:
                isEligible = dieValues.contains(2);
                if(isEligible){
                    if(fixedComb == null || fixedComb == DiceCategory.Twos)
                        score = 2 * Collections.frequency(dieValues, 2);
                }
                break;
            case 0:
                isEligible = dieValues.contains(1);
                if(isEligible){
                    if(fixedComb == null || fixedComb == DiceCategory.Ones)
                        score = 1 * Collections.frequency(dieValues, 1);
                }
                break;
            case 6: // highest pair
            {
                // Uses the highest value that appears at least twice. [2,2,5,5,1] gives 2 × 5 =
                // 10.
                final ArrayList<Integer> tups = distinctWithMinCount(2, dieValues);
                isEligible = !tups.isEmpty();
                if (isEligible)
                    score = 2 * tups.get(tups.size() - 1);
            }
            break;
            case 7: // two highest pairs
            {
                // Takes the two highest distinct pair values. [2,2,5,5,1] gives 10 + 4 = 14, and a
                // single four-of-a-kind counts as only one pair.
                final ArrayList<Integer> tups = distinctWithMinCount(2, dieValues);
                isEligible = tups.size() >= 2;
                if (isEligible)
                    score = 2 * tups.get(tups.size() - 1) + 2 * tups.get(tups.size() - 2);
            }
            break;
            case 8: // three highest pairs
            {
                final ArrayList<Integer> tups = distinctWithMinCount(2, dieValues);
                isEligible = tups.size() >= 3;
                if (isEligible)
                    score = 2 * tups.get(tups.size() - 1) + 2 * tups.get(tups.size() - 2)
                            + 2 * tups.get(tups.size() - 3);
            }
            break;
            case 9: // three of a kind
            {
                // A fixed combination makes this box eligible whatever the dice show, and it
                // scores the sum of all dice.
                if(fixedComb != null){
                    isEligible = true;
                    score = sum(dieValues);
                }
                else {
                    final ArrayList<Integer> tups = distinctWithMinCount(3, dieValues);
                    isEligible = !tups.isEmpty();
                    if (isEligible) {
                        final int value = tups.get(tups.size() - 1);
                        // Variation ordinal 0 scores the full sum. For example, [4,4,4,1,2] gives
                        // 15, while ordinals 1 and 2 give only 4 × 3 = 12.
                        switch (config.variation.ordinal()) {
                            case 0:
                                score = sum(dieValues);
                                break;
                            case 1:
                            case 2:
                                score = value * 3;
                                break;
                        }
                    }
                }
            }
            break;
            case 10: // four of a kind
            {
                if(fixedComb != null){
                    isEligible = true;
                    score = sum(dieValues);
                }
                else {
                    final ArrayList<Integer> tups = distinctWithMinCount(4, dieValues);
                    isEligible = !tups.isEmpty();
                    if (isEligible) {
                        final int value = tups.get(tups.size() - 1);
                        switch (config.variation.ordinal()) {
                            case 0:
                                score = sum(dieValues);
                                break;
                            case 1:
                            case 2:
                                score = value * 4;
                                break;
                        }
                    }
                }
            }
            break;
            case 11: // five of a kind, counted by value
            {
                // Scores the five matching dice only. [3,3,3,3,3,6] gives 15, unlike the 50-point
                // box further down.
                final ArrayList<Integer> tups = distinctWithMinCount(5, dieValues);
                isEligible = !tups.isEmpty();
                if (isEligible) {
                    final int value = tups.get(tups.size() - 1);
                    score = value * 5;
                }
            }
            break;
            case 12: // straight starting at one, or any run of four in the American variation
                // Without a fixed combination, American rules accept any run of four (1-4, 2-5 or
                // 3-6), while other variations need 1-2-3-4-5 among the dice.
                if(fixedComb != null)
                    isEligible = true;
                else if (config.variation != Region.American)
                    isEligible = containsSequence(1, 5, dieValues);
                else
                    isEligible = containsSequence(1, 4, dieValues)
                               || containsSequence(2, 4, dieValues)
                               || containsSequence(3, 4, dieValues);
                if (isEligible) {
                    switch (config.variation.ordinal()) {
                        case 0:
                            score = 30;
                            break;
                        case 1:
                        case 2:
                            score = 15;
                            break;
                    }
                }
                break;
            case 13: // straight starting at two
                if(fixedComb != null)
                    isEligible = true;
                else {
                    // Requires 2-6 among the dice. American rules also accept 1-5, so both
                    // straight boxes can score from the same roll there.
                    isEligible = containsSequence(2, 5, dieValues);
                    if (config.variation == Region.American)
                        isEligible |= containsSequence(1, 5, dieValues);
                }
                if (isEligible) {
                    switch (config.variation.ordinal()) {
                        case 0:
                            score = 40;
                            break;
                        case 1:
                        case 2:
                            score = 20;
                            break;
                    }
                }
            break;
            case 14: // one to six
                // Needs all six faces, so it can never score with fewer than six dice.
                isEligible = containsSequence(1, 6, dieValues);
                if (isEligible)
                    score = 21;
            break;
            case 15: // three of a kind plus a pair
            {
                if(fixedComb != null){
                    score = 25;
                    isEligible = true;
                }
                else {
                    // Searches from the highest triplet downward and takes the highest pair that
                    // differs from it. For example, [4,4,4,2,2] scores 12 + 4 = 16.
                    final ArrayList<Integer> triplets = distinctWithMinCount(3, dieValues);
                    final ArrayList<Integer> pairs = distinctWithMinCount(2, dieValues);
                    if (!triplets.isEmpty() && !pairs.isEmpty()) {
                        for (int i = triplets.size() - 1; i >= 0 && !isEligible; --i) {
                            for (int j = pairs.size() - 1; j >= 0; --j) {
                                if(pairs.get(j).intValue() != triplets.get(i).intValue()){
                                    score = triplets.get(i) * 3 + pairs.get(j) * 2;
                                    isEligible = true;
                                    break;
                                }

                                // the same number may form both sets only when that is allowed
                                if(!config.differentNumbersInEachSet
                                    && Collections.frequency(dieValues, pairs.get(j)) >= 5){
                                    score = triplets.get(i) * 3 + pairs.get(j) * 2;
                                    isEligible = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            break;
            case 16: // two highest triplets
            {
                // Needs two different values, each shown three times or more. [2,2,2,6,6,6] gives
                // 6 + 18 = 24.
                final ArrayList<Integer> tups = distinctWithMinCount(3, dieValues);
                isEligible = tups.size() >= 2;
                if (isEligible)
                    score = 3 * tups.get(tups.size() - 1) + 3 * tups.get(tups.size() - 2);
            }
            break;
            case 17: // four of a kind plus a pair
            {
                // Same search as the full house, but with a set of four. [3,3,3,3,5,5] gives 12 +
                // 10 = 22. A single value may fill both sets only with six matching dice, when the
                // configuration allows it.
                final ArrayList<Integer> quads = distinctWithMinCount(4, dieValues);
                final ArrayList<Integer> pairs = distinctWithMinCount(2, dieValues);
                if (!quads.isEmpty() && !pairs.isEmpty()) {
                    for (int i = quads.size() - 1; i >= 0 && !isEligible; --i) {
                        for (int j = pairs.size() - 1; j >= 0; --j) {
                            if(pairs.get(j).intValue() != quads.get(i).intValue()){
                                score = quads.get(i) * 4 + pairs.get(j) * 2;
                                isEligible = true;
                                break;
                            }

                            // the same number may form both sets only when that is allowed
                            if(!config.differentNumbersInEachSet
                                && Collections.frequency(dieValues, pairs.get(j)) >= 6){
                                score = quads.get(i) * 4 + pairs.get(j) * 2;
                                isEligible = true;
                                break;
                            }
                        }
                    }
                }
            }
            break;
            case 18: // five of a kind
                isEligible = !(distinctWithMinCount(5, dieValues)).isEmpty();
                if (isEligible)
                    score = 50;
            break;
            case 19: // six of a kind
                isEligible = !(distinctWithMinCount(6, dieValues)).isEmpty();
                if (isEligible)
                    score = 100;
            break;
            case 20: // sum of all dice
                isEligible = true;
                score = sum(dieValues);
            break;
        }

        // Fixed scores replace only an eligible, non-fixed result, so a box that does not qualify
        // still scores 0.
        if(isEligible && fixedComb == null){
            for(ScoreAdapter ent : config.combinationsWithFixedScores) {
                if(ent.id == uniqueID.combination.value) {
                    score = ent.score;
                    break;
                }
            }
        }
        return score;
    }

    /**
     * Decides whether the player may write the given box now. The entry must exist and be unused.
     * After a 100-point extra, the player is forced onto the unused number box that matches the
     * fixed value. In section ordinals 1 and 2 the player must fill the boxes in sorted order.
     */
    public final boolean canChoose(ScoreKey uniqueID, PlayerState player)
    {
        if(player == null)
            return false;

        final ScoreEntry fi;
        final DiceCategory fixedValComb;
        if((fi = findEntry(uniqueID, player.scoreEntries)) == null)
            return false;

        else if((fixedValComb = getFixedCombination(uniqueID, player)) == null){}
        else {
            for(ScoreEntry fe : filterBySection(uniqueID.section, player.scoreEntries, false)){
                // Only the number boxes Ones to Sixes can make the choice forced. Every other
                // category in the section is skipped.
                switch(fe.combination){
                    case Sixes:
                    case Fives:
                    case Fours:
                    case Threes:
                    case Twos:
                    case Ones:
                        break;
                    default:
                        continue;
                }
                // If the number box that matches the fixed value is still free, that box alone may
                // be chosen. Once it is used, the normal rules below apply.
                if(fe.combination == fixedValComb && fe.used == 0)
                    return fe.combination == uniqueID.combination;
            }
        }

        if(fi.used > 0)
            return false;

        // Section ordinal 1 is filled from the top, ordinal 2 from the bottom
        switch (uniqueID.section.ordinal()) {
            case 1:
            {
                final ArrayList<ScoreEntry> fieldsSorted = filterBySection(uniqueID.section, player.scoreEntries, true);
                // Walks down from the first sorted box. The requested box is allowed only if every
                // box before it is already used.
                for (int i = 0; i < fieldsSorted.size(); ++i) {
                    if (fieldsSorted.get(i).combination == uniqueID.combination)
                        return true;

                    if (fieldsSorted.get(i).used <= 0)
                        return false;
                }
            }
            break;
            case 2:
            {
                final ArrayList<ScoreEntry> fieldsSorted = filterBySection(uniqueID.section, player.scoreEntries, true);
                // Same rule from the other end, so boxes in this section must be filled from the
                // last one upward.
                for (int i = fieldsSorted.size() - 1; i >= 0; --i) {
                    if (fieldsSorted.get(i).combination == uniqueID.combination)
                        return true;

                    if (fieldsSorted.get(i).used <= 0)
                        return false;
                }
            }
            break;
        }
        return true;
    }

    /**
     * Returns a number box only in phase 8, when the requested entry is still unused and dice have
     * been rolled. The box follows the first die's face, so a first die of 4 gives Fours. A face
     * outside 1 to 6 gives null.
     */
    public final DiceCategory getFixedCombination(ScoreKey uniqueID, PlayerState player)
    {
        DiceCategory fixedVal = null;
        if(hasState(8)){
            if(dieValues != null && !dieValues.isEmpty()) {
                final ScoreEntry fe = findEntry(uniqueID, player.scoreEntries);
                if(fe != null && fe.used == 0) {
                    switch (dieValues.get(0)) {
                        case 1:
                            fixedVal = DiceCategory.Ones;
                            break;
                        case 2:
                            fixedVal = DiceCategory.Twos;
                            break;
                        case 3:
                            fixedVal = DiceCategory.Threes;
                            break;
                        case 4:
                            fixedVal = DiceCategory.Fours;
                            break;
                        case 5:
                            fixedVal = DiceCategory.Fives;
                            break;
                        case 6:
                            fixedVal = DiceCategory.Sixes;
                            break;
                    }
                }
            }
        }
        return fixedVal;
    }

    public final PlayerProfile getCurrentPlayerInfo()
    {
        final PlayerState state = getCurrentPlayerData();
        return state != null ? state.info : null;
    }

    /**
     * Returns copies of the current player's entries, in configuration order, during a pick phase.
     * Copies the player may choose now carry their would-be points, and the rest keep null points.
     * Outside a pick phase, or after the game ends, it returns null.
     */
    public final ArrayList<ScoreEntry> getAvailableScores()
    {
        if(!hasState(2) && !hasState(8))
            return null;
        final PlayerState current = getCurrentPlayerData();
        if (current == null)
            return null;

        final ArrayList<ScoreEntry> result = new ArrayList<>();
        for(Section ss : config.scoringSequences){
            for(CombinationGroup group : config.sections){
                for(int combinationId : group.combinations){
                    for(NamedEntityAdapter an : rules.combinations) {
                        if(combinationId == an.id){
                            final ScoreKey uniqueID = new ScoreKey();
                            uniqueID.combination = DiceCategory.fromValue(an.id);
                            uniqueID.section = ss;

                            final ScoreEntry src = findEntry(uniqueID, current.scoreEntries);
                            // An entry missing here would mean the player's entries were built
                            // differently from this configuration. It is logged and left out
                            // rather than stopping the list.
                            if(src == null){
                                AppLogger.error("Failed to get FieldInfo." +
                                        " Comb: " + uniqueID.combination +
                                        ". SS: " + uniqueID.section);
                                continue;
                            }

                            final ScoreEntry dest = new ScoreEntry();
                            dest.section = src.section;
                            dest.combination = src.combination;
                            dest.used = src.used;

                            if(canChoose(uniqueID, current))
                                dest.points = computeScore(uniqueID, current);
                            result.add(dest);
                            // Moves on to the next combination id after the first matching rule,
                            // as the constructor does, so no copy appears twice.
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    public final PlayerState getCurrentPlayerData() { return !finished ? players.get(currentPlayer) : null; }
    /**
     * Returns the current player's coins value as the id, or 0 when no player is current.
     */
    public final long getCurrentPlayerId() { final PlayerProfile info = getCurrentPlayerInfo(); return info != null ? info.coins : 0; }

    public final int findPlayerIndex(long CLID)
    {
        // Searches from the end, so the last player with a given id wins. It returns -1 when no
        // player has the id.
        for (int i = players.size() - 1; i >= 0; --i) {
            if(players.get(i).info.coins == CLID)
                return i;
        }
        return - 1;
    }

    /**
     * Builds one rank per player and sorts them with ResultOrder. Neighbours with the same left
     * flag and score share a rank, and any other neighbour gets the previous rank + 1. So, in
     * sorted order, scores 50, 50, 40 get ranks 1, 1, 2.
     */
    public final ArrayList<PlayerRank> getRanking()
    {
        final ArrayList<PlayerRank> result = new ArrayList<>();
        for(final PlayerState p : players){
            final PlayerRank rank = new PlayerRank();
            rank.playerId = p.info.coins;
            rank.score = p.score;
            rank.finished = p.left;
            rank.rank = 1;
            result.add(rank);
        }
        if(result.size() > 1) {
            Collections.sort(result, new ResultOrder());
            for(int i = 1; i < result.size(); ++i){
                final PlayerRank before = result.get(i - 1);
                final PlayerRank afterwards = result.get(i);
                if(afterwards.finished == before.finished
                   && afterwards.score == before.score)
                    afterwards.rank = before.rank;
                else
                    afterwards.rank = before.rank + 1;
            }
        }
        return result;
    }

    /**
     * Accepted only while the hold bit is set, which needs a roll first, and only for a valid slot
     * of the current player. Holding a slot that is already held still returns true.
     */
    public final boolean holdDie(int dieSlot, long currentClientID)
    {
        if(!hasState(4)
        || !isCurrentPlayer(currentClientID)) return false;

        if(dieSlot >= 0 && dieSlot < dice.size()) {
            heldDice.add(dieSlot);
            return true;
        }
        return false;
    }

    // phase is a bit mask: 1 roll, 2 pick a score, 4 hold dice, 8 pick with a fixed combination
    public final boolean hasState(int s)
    {
        // Every bit in s must be set, and a zero mask is always false. For example, with phase 6,
        // hasState(2) and hasState(4) are true while hasState(1) is false.
        return s != 0 && (phase & s) == s;
    }

    public final boolean isCurrentPlayer(long clientID)
    {
        PlayerState u = getCurrentPlayerData();
        return u != null && u.info.coins == clientID;
    }

    public final boolean isPlayerActive(long CLID)
    {
        final int index = findPlayerIndex(CLID);
        return index != -1 && !players.get(index).left;
    }

    /**
     * Ends the game instead of moving on if too few active players remain. Otherwise it gives the
     * next active player a fresh turn: the roll phase, no held dice and a full roll count.
     */
    public final void nextPlayer()
    {
        if(!started || finished)
            return;
        checkGameOver();
        if (finished)
            return;

        // Always ends: while started and not finished, checkGameOver keeps at least one player who
        // has not left. If the current player is the only one left, the turn comes back to them.
        do {
            currentPlayer = (currentPlayer + 1) % players.size();
        } while (players.get(currentPlayer).left);

        phase = 1;
        heldDice.clear();
        round = config.maxRerolls + 1;
    }


    /**
     * Scores the given combination for the current player and awards any bonuses reached.
     */
    public final ScoreOutcome pickScore(long clientID, Section uniqueIDSS, int combinationOrdinal)
    {
        // A pick is accepted in phases with bit 2 or bit 8, and only from the current player.
        if(!hasState(2) && !hasState(8))
            return null;

        else if(!isCurrentPlayer(clientID)) return null;

        ScoreKey uniqueID = new ScoreKey();
        uniqueID.section = uniqueIDSS;
        // The int is turned into a category with fromValue, so it must match a category's value
        // rather than its position.
        uniqueID.combination = DiceCategory.fromValue(combinationOrdinal);

        final PlayerState player = getCurrentPlayerData();
        String preffix = "CLID: " + clientID +
                ". SS: " + uniqueID.section +
                ". Comb: " + uniqueID.combination +
                ". ";

        if(!canChoose(uniqueID, player)){
            AppLogger.error(preffix + "Cannot pick!");
            return null;
        }

        // canChoose has already checked these conditions, so these log paths guard against its
        // checks changing.
        ScoreEntry src = findEntry(uniqueID, player.scoreEntries);
        if (src == null){
            AppLogger.error(preffix + "Not found!");
            return null;
        } else if (src.used > 0) {
            AppLogger.error(preffix + "Already used!");
            return null;
        }

        // The score is computed before used is raised. getFixedCombination needs the entry to be
        // unused to find a fixed combination, and computeScore depends on that result.
        int thePoints = computeScore(uniqueID, player);
        src.used++;
        src.points = thePoints;
        player.score += thePoints;
        final ScoreOutcome result = new ScoreOutcome();
        result.points = thePoints;
        result.total = player.score;
        result.bonusIds = new ArrayList<>();

        if(!player.bonusLists.containsKey(uniqueID.section))
            AppLogger.error("No bonus list for SS: " + uniqueID.section + ". CLID: " + clientID);
        else {
            final List<BonusAdapter> values = player.bonusLists.get(uniqueID.section);
            // Checks each configured bonus that this section has not paid yet. The flag is reused:
            // after the check it means "award now", which is true when the section's picked points
            // for the bonus's combinations reach minScore. For example, entries of 18 and 25 reach
            // a minScore of 40.
            for(BonusAdapter bon : config.bonuses) {
                boolean dontContain = true;
                for (BonusAdapter x : values) {
                    if (x.id == bon.id) {
                        dontContain = false;
                        break;
                    }
                }
                if(!dontContain)
                {}
                else
                {
                    List<ScoreEntry> fieldsfieldsList = filterBySection(uniqueID.section, player.scoreEntries, false);
                    int amount = 0;
                    final List<Integer> bonusCombIds = bon.combinations;
                    for (ScoreEntry en : fieldsfieldsList) {
                        for (int id : bonusCombIds) {
                            if (en.combination.value == id) {
                                // Entries not yet picked have null points and count as 0.
                                amount += en.points == null ? 0 : en.points;
                                break;
                            }
                        }
                    }
                    dontContain = amount >= bon.minScore;
                }
                if(dontContain){
                    player.bonusLists.get(uniqueID.section).add(bon);
                    // The award goes into the player's score and the returned total, but not into
                    // any entry's points.
                    player.score += bon.award;
                    result.total += bon.award;
                    result.bonusIds.add(bon.id);
                }
            }
        }

        /// Game End Check: continue while any remaining player has an unused field
        {
            // As soon as any active player still has an unused entry, play passes on. The game
            // ends only after every active player has filled every box.
            for(PlayerState p : players){
                if(p.left) continue;
                if(p.scoreEntries != null){
                    for(ScoreEntry en : p.scoreEntries){
                        if(en.used <= 0){
                            nextPlayer();
                            return result;
                        }
                    }
                }
            }

            finished = true;
            phase = 0;
        }
        return result;
    }

    /**
     * Accepted in the roll phase and only from the current player. The caller can supply the
     * faces, one per slot, or leave them null so that free slots get random faces and held slots
     * keep their last value. Each roll uses up one of the turn's rolls.
     */
    public final RollResult rollDice(long clientID, List<Integer> fixedValues)
    {
        if(!hasState(1) || !isCurrentPlayer(clientID))
        {
            return null;
        }

        if(fixedValues != null){
            // A list of the wrong length is rejected before round or phase change, so the turn
            // stays as it was.
            if(fixedValues.size() != dice.size()) {
                AppLogger.error("FixedValues: " + fixedValues.size() + ". Dice: " + dice.size());
                return null;
            }
        } else {
            fixedValues = new ArrayList<>();
            for (int i = 0; i < dice.size(); ++i) {
                if(heldDice.contains(i)) {
                    fixedValues.add(dieValues.get(i));
                    continue;
                }

                final List<Integer> possibleValues = dice.get(i).sides;
                // Picks a face with equal chance from the die's own side list, which must not be
                // empty.
                fixedValues.add(possibleValues.get(random.nextInt(possibleValues.size())));
            }
        }

        --round;
        dieValues = fixedValues;
        // After the roll, scoring and holding are allowed. If rolls remain, the roll bit is added
        // too: with round 1 left, phase is 7, and with round 0 it is 6.
        phase = 6;
        if(round > 0)
            phase = 7;

        final RollResult result = new RollResult();
        // Under American rules, five or more dice of one value pay an extra 100 on each Jalnerex
        // entry that is already used with a positive score. Such a roll ends rolling and forces
        // the pick through phase 8.
        if(config.variation == Region.American && !distinctWithMinCount(5, fixedValues).isEmpty()) {
            final PlayerState current = getCurrentPlayerData();
            if (current == null) {
                AppLogger.error("No CurrentPlayerData");
                return null;
            }

            for (final ScoreEntry fi : current.scoreEntries) {
                // Entries for other categories are skipped, as are Jalnerex entries that are still
                // unused or were written as zero.
                if (fi.combination != DiceCategory.Jalnerex) continue;
                if (fi.used <= 0) continue;
                if (fi.points <= 0) continue;

                fi.used++;
                fi.points += 100;
                current.score += 100;
                result.rerolled = true;
                result.value = 100;
                // With round at 0 and phase 8, no further roll or hold is accepted. Only pickScore
                // can follow, and it is limited to the fixed box by canChoose.
                round = 0;
                phase = 8;
            }
        }
        return result;
    }

    /**
     * Works only in a running game and for a known player who has not left. When the current
     * player leaves, the turn passes on. Otherwise the game-over check alone runs, and that check
     * can end the game.
     */
    public final boolean leaveGame(long CLID)
    {
        if(!started || finished)
            return false;
        int index = findPlayerIndex(CLID);
        if(index == -1) {
            AppLogger.error("No player found. ID: " + CLID);
            return false;
        }
        PlayerState u = players.get(index);
        if(u.left){
            AppLogger.error("Player already left. ID: " + CLID);
            return false;
        }

        u.left = true;
        if(index == currentPlayer) nextPlayer();
        else
            checkGameOver();
        return true;
    }

    /**
     * Back to the state of a newly started game: scores, bonuses, dice and leavers are cleared. A
     * nearby guest does this when the host's start state arrives.
     */
    public final void reset()
    {
        // started must be false first, or startGame below would refuse and leave the game stopped.
        started = false;
        finished = false;
        for (PlayerState ps : players) {
            ps.score = 0;
            ps.left = false;
            // Entries are cleared in place rather than rebuilt, so the section and combination
            // layout from the constructor is kept.
            for (ScoreEntry entry : ps.scoreEntries) {
                entry.used = 0;
                entry.points = null;
            }
            for (List<BonusAdapter> bonuses : ps.bonusLists.values())
                bonuses.clear();
        }
        heldDice.clear();
        dieValues = new ArrayList<>();
        // If the configuration fails the player-count check, the game stays unstarted and the old
        // phase and round values remain.
        startGame();
    }

    /**
     * Starts only once, and only with a player range that holds positive numbers and a minimum no
     * larger than the maximum. The first player gets the opening turn with a full roll count.
     */
    public final boolean startGame()
    {
        if(!started) {
            if(config.minPlayers > 0 && config.maxPlayers > 0 && config.minPlayers <= config.maxPlayers) {
                started = true;
                currentPlayer = 0;
                phase = 1;
                round = config.maxRerolls + 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Same gate as holdDie. Releasing a slot that was not held still returns true.
     */
    public final boolean releaseDie(int dieSlot, long currentClientID)
    {
        if(!hasState(4)
        || !isCurrentPlayer(currentClientID)) return false;

        if(dieSlot >= 0 && dieSlot < dice.size()) {
            heldDice.remove(dieSlot);
            return true;
        }
        return false;
    }
}
