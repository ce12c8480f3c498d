/*
 * Suggests which dice to hold and whether to score, choosing among Candidate picks for a roll.
 * chooseBest reads the instance's Board state (turn and kept dice values) and the dice config
 * (variation), so both must be set before it is called. It may swap the chosen Candidate for
 * another from the ordered list, and it rewrites the held index list of the Candidate it returns
 * in place. The static helpers count and locate values in a list, CANDIDATE_ORDER ranks
 * candidates, and COMBINATION_SUBSETS, filled once in the static block, tells chooseBest which
 * categories can still grow into others.
 */
package game.jalnerex;

import app.game.GameConfigAdapter;
import app.game.NamedEntityAdapter;
import app.scoring.DiceCategory;

import app.rules.Region;
import app.rules.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// To provide suggestion which dice to accept etc.
public final class JalnerexScorer
{
    /**
     * Maps a category to the categories it can still turn into; chooseBest holds off scoring while
     * a candidate in one of those follow-on categories is present. Only eight categories are keys,
     * and any other category gets no delay.
     */
    public static final Map<DiceCategory, Set<DiceCategory>> COMBINATION_SUBSETS;

    /**
     * Read by chooseBest: turn picks the branch, and kept holds the dice values that
     * Candidate.held indexes into.
     */
    public Board state;

    /**
     * Only its variation is read here, to pick the Chance threshold in chooseBest.
     */
    public GameConfigAdapter dice;
    public List<NamedEntityAdapter> rolls;

    /**
     * Puts the candidate with the most held dice first, then the higher rank, then the lower dice
     * id, then the lower combination ordinal. For example, held sizes 3 and 5 put the size-5
     * candidate first whatever the ranks. It returns 0 only when all four keys tie.
     */
    public static final Comparator CANDIDATE_ORDER = new Comparator()
    {
        @Override
        public final int compare(Object a, Object b)
        {
            Candidate a_area = (Candidate)a;
            Candidate a_dice = (Candidate)b;

            if(a_area.held.size() != a_dice.held.size())
            {
                return (a_area.held.size() <= a_dice.held.size()) ? 1 : -1;
            }
            else if(!a_area.rank.equals(a_dice.rank))
            {
                return (a_area.rank.intValue() <= a_dice.rank.intValue()) ? 1 : -1;
            }
            else if(a_area.dice.id != a_dice.dice.id)
            {
                return (a_area.dice.id >= a_dice.dice.id) ? 1 : -1;
            }
            else if(a_area.combination.ordinal() == a_dice.combination.ordinal())
            {
                return 0;
            }

            return (a_area.combination.ordinal() >= a_dice.combination.ordinal()) ? 1 : -1;
        }
    };

    public static final class Board
    {
        public ArrayList<Counter> options;
        public ArrayList<Integer> candidates;

        /**
         * Values above 0 take the first branch of chooseBest, and 0 or below take the switch-based
         * branch.
         */
        public int turn;
        public HashMap<Section, List<Option>> counts;
        /**
         * Dice values, indexed by Candidate.held; chooseBest compares held.size() with kept.size()
         * to see whether every die is used.
         */
        public List<Integer> kept;
    }

    public static class Option
    {
        public NamedEntityAdapter dice;
        /**
         * Compared numerically: CANDIDATE_ORDER puts higher ranks first, and chooseBest needs rank
         * > 0 before it switches to a straight or lets a Jalnerex score at once.
         */
        public Integer rank;
    }

    public static final class Candidate extends Option
    {
        /**
         * Indices into Board.kept of the dice this candidate keeps; chooseBest may clear and
         * refill it.
         */
        public List<Integer> held;
        /**
         * Only its ordinal is used here, as CANDIDATE_ORDER's last tie-breaker.
         */
        public Section combination;
    }

    public static final class Counter
    {
        public int count;
    }

    /**
     * Carries either a Counter choice or a list of flags; each constructor sets at most one and
     * leaves the other null, so readers must check which one is present.
     */
    public static final class Selection
    {
        public final Counter choice;
        public final List<Boolean> flags;

        public Selection()
        {
            flags = null;
            choice = null;
        }

        public Selection(final List<Boolean> flags)
        {
            this.flags = flags;
            this.choice = null;
        }

        public Selection(final Counter choice)
        {
            this.flags = null;
            this.choice = choice;
        }
    }

    /**
     * Non-static, so each instance belongs to a JalnerexScorer. best is the final pick and scored
     * says whether chooseBest decided to score it.
     */
    public final class Decision
    {
        public Candidate best;
        public boolean scored;
    }

    /**
     * Returns the values repeated most often, trying counts from nums.size() down to 2 and
     * stopping at the first count any value reaches. For [3,3,5,5,5], counts 5 and 4 find nothing
     * and count 3 gives [5]. A list with no repeated value, or with fewer than two elements, gives
     * an empty list.
     */
    public static ArrayList longestRun(List nums)
    {
        int longest = nums.size();
        ArrayList list = new ArrayList<Integer>();

        while (longest > 1 && list.isEmpty())
        {
            list = valuesWithCount(longest, nums);
            longest--;
        }

        return list;
    }

    /**
     * Returns the positions of value in nums in ascending order; a positive limit stops after that
     * many matches, and 0 or less returns all of them. For value 4, limit 2 and [4,1,4,4], the
     * result is [0,2]. The == unboxes each element, so a null element throws.
     */
    public static ArrayList<Integer> indicesOf(int value, int limit, List<Integer> nums)
    {
        ArrayList<Integer> indxs = new ArrayList<Integer>();

        for (int i=0; i<nums.size(); i++)
        {
            if (nums.get(i) == value)
            {
                indxs.add(i);
                if(limit > 0 && limit == indxs.size())
                {
                    break;
                }
            }
        }

        return indxs;
    }

    /**
     * Returns the distinct values that occur at least limit times, sorted ascending so that get(0)
     * is the lowest; [6,2,6,2,1] with limit 2 gives [2,6]. The elements must be mutually
     * Comparable for the sort, and Collections.frequency rescans the whole list for each element.
     */
    public static ArrayList valuesWithCount(int limit, List nums)
    {
        ArrayList values = new ArrayList<Integer>();

        for (Object id: nums)
        {
            if(!values.contains(id) && Collections.frequency(nums, id) >= limit)
            {
                values.add(id);
            }
        }

        if (values.size() > 1)
        {
            Collections.sort(values);
        }

        return values;
    }

    /*
     * 	Loop trough range until straigh is presumed - eg. repeat n times:
     * 		while(count --) -> start+1 & get
     *
     *  eg.
     * 		hasConsecutive(0...)
     * 		hasConsecutive(1...)
     */
    public static boolean hasConsecutive(int start, int count, List saot)
    {
        boolean result = false;

        // The result is true only if count is at least 1, the list has at least count elements,
        // and it contains every value from start to start+count-1. For start 2, count 4 and
        // [6,3,5,2,4], it finds 2, 3, 4 and 5 and returns true. contains boxes start to Integer,
        // so a list of another number type never matches.
        if (count >= 1 && saot.size() >= count)
        {
            while (count-- > 0)
            {
                if (!saot.contains(start++))
                {
                    result = false;
                    break;
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * Only iterates, unboxing each element to int and discarding it; a non-Integer element throws
     * ClassCastException and a null one throws NullPointerException.
     */
    public static void touch(List saot)
    {
        Iterator it = saot.iterator();

        while (it.hasNext())
        {
            int num = (int) it.next();
        }
    }

    /**
     * Returns a Decision whose best starts as chosen, with ordered as the pool it may switch to.
     * On a turn above 0 it may move a non-straight pick to a ranked straight and handles Chance,
     * Jalnerex and categories past ordinal 5; other picks stay unscored unless they use every die.
     * On turn 0 or below it always scores, possibly after swapping to a big low-category hold or a
     * high Chance.
     */
    public final Decision chooseBest(Candidate chosen, List<Candidate> ordered)
    {
        final Decision r = new Decision();
        r.best = chosen;
        r.scored = false;

        // The straight categories; on later turns a non-straight best may be swapped for one of
        // these.
        final ArrayList FULL_SIZE_STRAIGHT = new ArrayList();

        FULL_SIZE_STRAIGHT.add(DiceCategory.FullStraight);
        FULL_SIZE_STRAIGHT.add(DiceCategory.LargeStraight);
        FULL_SIZE_STRAIGHT.add(DiceCategory.SmallStraight);

        if(state.turn > 0)
        {
            if(!FULL_SIZE_STRAIGHT.contains(DiceCategory.fromValue(r.best.dice.id)))
            {
                ArrayList rs = new ArrayList<Candidate>();

                for (Object ao : ordered)
                {
                    Candidate canditate = (Candidate) ao;

                    if(canditate.rank > 0 && FULL_SIZE_STRAIGHT.contains(DiceCategory.fromValue(canditate.dice.id)))
                    {
                        rs.add(canditate);
                    }
                }

                // A straight is chosen only when two or more ranked straights exist, taking the
                // first under CANDIDATE_ORDER; a single ranked straight leaves best unchanged.
                if (rs.size() > 1)
                {
                    Collections.sort(rs, CANDIDATE_ORDER);
                    r.best = (Candidate) rs.get(0);
                }
            }

            if(DiceCategory.fromValue(r.best.dice.id) == DiceCategory.Chance)
            {
                // Chance holds every die showing 5 or more, added from the last index down, and
                // scores only when all kept dice qualify; kept [6,5,2,6,1] gives held [3,1,0] and
                // no score. This branch returns before the checks below.
                r.best.held.clear();
                for (int i=state.kept.size()-1; i>=0; i--)
                {
                    if (state.kept.get(i) >= 5)
                    {
                        r.best.held.add(i);
                    }
                }

                r.scored = (r.best.held.size() == state.kept.size());

                return r;
            }

            // A pick that uses every kept die scores, whatever its category.
            if(r.best.held.size() == state.kept.size())
            {
                r.scored = true;
            }
            else if(DiceCategory.fromValue(r.best.dice.id) == DiceCategory.Jalnerex || DiceCategory.fromValue(r.best.dice.id) == DiceCategory.MaxiJalnerex)
            {
                // A ranked Jalnerex scores; otherwise all dice of the most repeated value are held,
                // with the lowest value winning ties.
                if(r.best.rank > 0)
                {
                    r.scored = true;
                }
                else
                {
                    // Example: for kept [4,1,4,1,6], counts 5 to 3 find nothing and count 2 gives
                    // [1,4], so held becomes [1,3] and scored stays false because only 2 of the 5
                    // dice are held. With no repeat, held stays empty.
                    r.best.held.clear();
                    for (int size = state.kept.size(); size > 1; size--)
                    {
                        ArrayList<Integer> multis = valuesWithCount(size, state.kept);

                        if(!multis.isEmpty())
                        {
                            r.best.held.addAll(indicesOf(multis.get(0), 0, state.kept));
                            break;
                        }
                    }

                    if(!r.best.held.isEmpty())
                    {
                        r.scored = (r.best.held.size() == state.kept.size() ? true : false);
                    }
                }
            }
            else if(DiceCategory.fromValue(r.best.dice.id).ordinal() > 5)
            {
                // Categories past ordinal 5 score by default; the first candidate in ordered whose
                // category is a follow-on of best cancels that, whatever its rank.
                r.scored = true;

                // Don't score yet while a following combination is still open
                if(COMBINATION_SUBSETS.containsKey(DiceCategory.fromValue(r.best.dice.id)))
                {
                    Set<DiceCategory> nextTier = COMBINATION_SUBSETS.get(DiceCategory.fromValue(r.best.dice.id));

                    for (Object ao : ordered)
                    {
                        Candidate canditate = (Candidate) ao;

                        if(nextTier.contains(DiceCategory.fromValue(canditate.dice.id)))
                        {
                            r.scored = false;

                            // Hold a single value if the held dice show two different ones
                            if(r.best.held.size() > 1)
                            {
                                // Collects the distinct kept values at the held indices, skipping
                                // out-of-range indices and stopping at two.
                                HashSet<Integer> set = new HashSet<Integer>();

                                for (Object item : r.best.held)
                                {
                                    int idx = (Integer) item;

                                    if(idx >= 0 && idx < state.kept.size())
                                    {
                                        set.add(state.kept.get(idx));

                                        if (set.size() == 2)
                                        {
                                            break;
                                        }
                                    }
                                }

                                if (set.size() == 2)
                                {
                                    // Use first pair
                                    int first = (int)((set.iterator().next()));
                                    // first is whichever value the HashSet iterator yields first,
                                    // not necessarily the first held die; held is then replaced by
                                    // every index of that value in kept.
                                    r.best.held.clear();
                                    r.best.held.addAll(indicesOf(first, 0, state.kept));
                                }
                            }

                            break;
                        }
                    }
                }
            }
        }
        else
        {
            r.scored = false;

            // Ordinals 0 to 5, 18 and 19 keep chosen and score at once.
            switch(DiceCategory.fromValue(r.best.dice.id).ordinal())
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 18:
                case 19:
                    r.scored = true;
                    break;

                // Delay / total
                default:
                {
                    Candidate best = null;
                    Candidate chance = null;

                    // Keeps the last Chance candidate. As best it keeps the last candidate of
                    // ordinal 0 to 5 holding four or more dice with a held size no smaller than
                    // the current pick's, so it ends with the last one of the largest held size;
                    // held sizes 4, 5, 5 pick the second 5.
                    for (Object ao : ordered)
                    {
                        Candidate canditate = (Candidate) ao;

                        if (DiceCategory.fromValue(canditate.dice.id)== DiceCategory.Chance)
                        {
                            chance = canditate;
                        }

                        if (canditate.held.size() >= 4 && !((best != null) && (canditate.held.size() < best.held.size())))
                        {
                            // Only the first six categories qualify
                            if(DiceCategory.fromValue(canditate.dice.id).ordinal() <= 5)
                            {
                                best = canditate;
                            }
                        }
                    }

                    if(best != null && !best.held.isEmpty())
                    {
                        r.best = best;
                    }
                    else
                    {
                        // Without such a best, Chance replaces chosen only if its rank reaches 22
                        // in the Maxi variation or 18 otherwise, while chosen has rank under 5 and
                        // fewer than 4 held dice. A Chance of rank 20 is taken outside Maxi but
                        // not in Maxi.
                        final int CHANCE_THRESHOLD = (dice.variation == Region.Maxi ? 22 : 18);

                        if (chance != null && chance.rank >= CHANCE_THRESHOLD && chosen.rank < 5 && chosen.held.size() < 4)
                        {
                            r.best = chance;
                        }
                    }

                    r.scored = true;

                    break;
                }
            }
        }

        return r;
    }

    /**
     * Builds COMBINATION_SUBSETS once at class load; for example, OnePair can still become
     * TwoPairs or any larger multiple, while FiveOfAKind leads only to MaxiJalnerex.
     */
    static
    {
        Set<DiceCategory> followOnePair = new HashSet<>();
        Set<DiceCategory> followTwoPairs = new HashSet<>();
        Set<DiceCategory> followThreeOfAKind = new HashSet<>();
        Set<DiceCategory> followFourOfAKind = new HashSet<>();
        Set<DiceCategory> followFiveOfAKind = new HashSet<>();
        Set<DiceCategory> followSmallStraight = new HashSet<>();
        Set<DiceCategory> followLargeStraight = new HashSet<>();
        Set<DiceCategory> followHouse = new HashSet<>();

        followOnePair.add(DiceCategory.TwoPairs);
        followOnePair.add(DiceCategory.ThreePairs);
        followOnePair.add(DiceCategory.ThreeOfAKind);
        followOnePair.add(DiceCategory.FourOfAKind);
        followOnePair.add(DiceCategory.FiveOfAKind);
        followOnePair.add(DiceCategory.House);
        followOnePair.add(DiceCategory.Castle);
        followOnePair.add(DiceCategory.Tower);
        followOnePair.add(DiceCategory.Jalnerex);
        followOnePair.add(DiceCategory.MaxiJalnerex);

        followTwoPairs.add(DiceCategory.ThreePairs);
        followTwoPairs.add(DiceCategory.House);
        followTwoPairs.add(DiceCategory.Castle);
        followTwoPairs.add(DiceCategory.Tower);

        followThreeOfAKind.add(DiceCategory.FourOfAKind);
        followThreeOfAKind.add(DiceCategory.FiveOfAKind);
        followThreeOfAKind.add(DiceCategory.Jalnerex);
        followThreeOfAKind.add(DiceCategory.MaxiJalnerex);

        followFourOfAKind.add(DiceCategory.FiveOfAKind);
        followFourOfAKind.add(DiceCategory.Jalnerex);
        followFourOfAKind.add(DiceCategory.MaxiJalnerex);

        followFiveOfAKind.add(DiceCategory.MaxiJalnerex);

        followSmallStraight.add(DiceCategory.LargeStraight);
        followSmallStraight.add(DiceCategory.FullStraight);

        followLargeStraight.add(DiceCategory.FullStraight);

        followHouse.add(DiceCategory.Castle);

        Map<DiceCategory, Set<DiceCategory>> immutableMap = new HashMap<>();
        immutableMap.put(DiceCategory.OnePair, followOnePair);
        immutableMap.put(DiceCategory.TwoPairs, followTwoPairs);
        immutableMap.put(DiceCategory.ThreeOfAKind, followThreeOfAKind);
        immutableMap.put(DiceCategory.FourOfAKind, followFourOfAKind);
        immutableMap.put(DiceCategory.FiveOfAKind, followFiveOfAKind);
        immutableMap.put(DiceCategory.SmallStraight, followSmallStraight);
        immutableMap.put(DiceCategory.LargeStraight, followLargeStraight);
        immutableMap.put(DiceCategory.House, followHouse);

        // The map is wrapped as unmodifiable, so callers cannot add or remove keys.
        COMBINATION_SUBSETS = Collections.unmodifiableMap(immutableMap);
    }
}
