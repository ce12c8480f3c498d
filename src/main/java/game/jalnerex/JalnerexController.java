/*
 * Drives an automated dice player for one profile in an offline match: game messages update a
 * shared turn state, and each update may trigger a decision about what to do next. The listener
 * registered in the constructor records the rolled dice values, the dice indices the game has
 * confirmed held, the scored combinations and the per-section options with their ranks.
 * requestNextAction reads that state through the JalnerexScorer, builds a scoring candidate for
 * each ranked option, and picks either a combination to score or a set of dice to hold. It then
 * queues a timer with a random delay that sends one step to the match, and the game's reply
 * triggers the next decision.
 */
package game.jalnerex;

import app.game.CombinationGroup;
import app.game.CountAdapter;
import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import app.game.NamedEntityAdapter;
import app.game.ScoreAdapter;
import app.game.SidesAdapter;
import app.rules.Region;
import app.rules.Section;
import app.match.GameSession;
import app.match.OfflineMatch;
import app.model.AppLogger;
import app.model.Timer;
import app.scoring.DiceCategory;
import util.IntArrays;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import messaging.GameMessage;
import gamemessages.CombinationScoredMessage;
import gamemessages.GameStateMessage;
import gamemessages.KeepDieMessage;
import gamemessages.RerollDieMessage;
import gamemessages.RollDiceMessage;
import gamemessages.ScoresMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JalnerexController {
	/**
	 * Shared game data taken from AppState; its dice and combinations lists are matched by id
	 * against the mode's config.
	 */
	public final GameDataAdapter gameState;
	public final PlayerProfile player;
	public final OfflineMatch game;

	/**
	 * Scorer whose dice config and combinations are set once in the constructor; its state is
	 * pointed at turnState before every decision.
	 */
	public final JalnerexScorer hintCalculator;
	/**
	 * Mutable per-turn data shared by the listener and requestNextAction: kept holds rolled
	 * values, candidates holds confirmed held indices, options holds scored combination ids,
	 * counts holds ranked options per section, and turn holds rolls left.
	 */
	public final JalnerexScorer.Board turnState;

	/**
	 * Request type of the last timer that fired, stored when it runs; 0 until the first one fires,
	 * and it selects the delay range for the next request.
	 */
	public int actionType;

	public JalnerexController(PlayerProfile player, OfflineMatch game) {
		gameState = AppState.getGameData();
		this.player = player;
		this.game = game;

		// The Board's lists and map are created here because the listener and requestNextAction
		// call clear, add and remove on them without null checks.
		hintCalculator = new JalnerexScorer();
		turnState = new JalnerexScorer.Board();
		turnState.kept = new ArrayList<>();
		turnState.candidates = new ArrayList<>();
		turnState.options = new ArrayList<>();
		turnState.counts = new HashMap<>();

		List<SidesAdapter> gameDice = new ArrayList<>();
		for (CountAdapter countAdapter : ((GameConfigAdapter) game.mode.config).gameDice) {
			for (SidesAdapter dieType : gameState.dice) {
				if (dieType.id == countAdapter.id)
					for (int i = 0; i < countAdapter.count; i++)
						gameDice.add(dieType);
			}
		}

		// The scorer reads the mode config and the combination list from these fields;
		// requestNextAction builds nothing unless both are non-null.
		hintCalculator.dice = ((GameConfigAdapter) game.mode.config);
		hintCalculator.rolls = gameState.combinations;

		// Every turn-state change comes through this listener. Each case casts the message to one
		// class, so each case number must match that message type, or the cast throws.
		game.addListener(new GameSession.Listener() {
			@Override
			public final void onEvent(GameMessage msg) {
				int ordinal = IntArrays.ordinal(msg.type);
				GameSession game = JalnerexController.this.game;
				PlayerProfile player = JalnerexController.this.player;
				JalnerexScorer.Board turnState = JalnerexController.this.turnState;

				switch (ordinal) {
					case 7: {
						RerollDieMessage message = (RerollDieMessage) msg;

						// Only messages whose playerId equals player.coins change this player's
						// held set; the same comparison is used in every case below.
						if (player.coins == message.playerId) {
							// Boxing to Integer makes remove pick remove(Object), which deletes
							// the index value, rather than remove(int), which would delete
							// whatever sits at that position.
							Integer dieIndex = message.dieIndex;
							turnState.candidates.remove(dieIndex);
							requestNextAction();
						}
						break;
					}
					case 5: {
						ScoresMessage message = (ScoresMessage) msg;
						break;
					}
					case 3: {
						RollDiceMessage message = (RollDiceMessage) msg;

						// A roll by this player rebuilds counts from scratch; a roll by anyone
						// else wipes the turn state so stale dice are never acted on.
						if (player.coins == message.playerId) {
							turnState.turn = message.rollsLeft;
							turnState.kept = message.diceValues;
							turnState.counts.clear();

							// Each section gets its own fresh Option objects covering every
							// combination id listed in the config's groups that also exists in
							// gameState.combinations, so ranks set below for one section never
							// leak into another.
							for (Section section : ((GameConfigAdapter) game.mode.config).scoringSequences) {
								List<JalnerexScorer.Option> options = new ArrayList<>();

								for (CombinationGroup combinationGroup : ((GameConfigAdapter) game.mode.config).sections) {
									for (int combination : combinationGroup.combinations) {
										for (NamedEntityAdapter dice : gameState.combinations) {
											if (combination == dice.id) {
												JalnerexScorer.Option option = new JalnerexScorer.Option();
												option.dice = dice;
												options.add(option);
											}
										}
									}
								}

								turnState.counts.put(section, options);
							}

							// The rank at position i goes to option i of the same section. This
							// assumes each section key was filled above and its list is no longer
							// than the options list. Options left without a rank stay null and are
							// skipped when candidates are built.
							for (Map.Entry<Section, List<Integer>> cntEntry : message.allowedPicks.idsByStatus.entrySet()) {
								Section section = cntEntry.getKey();
								List<Integer> ranks = cntEntry.getValue();

								for (int i = 0; i < ranks.size(); i++) {
									Integer rank = ranks.get(i);
									List<JalnerexScorer.Option> options = turnState.counts.get(section);
									JalnerexScorer.Option option = options.get(i);
									option.rank = rank;
								}
							}
						} else {
							turnState.turn = 0;
							turnState.kept.clear();
							turnState.candidates.clear();
							turnState.counts.clear();
						}

						// The decision is driven by curPlayerId, so a roll by another player that
						// passes the turn here still prompts this player to act.
						if (player.coins == message.curPlayerId) {
							requestNextAction();
						}
						break;
					}
					case 6: {
						KeepDieMessage message = (KeepDieMessage) msg;

						// The game confirms a hold by index; candidates must mirror the held dice,
						// because hasPendingHold diffs the wanted flags against it.
						if (player.coins == message.playerId) {
							Integer dieIndex = message.dieIndex;
							turnState.candidates.add(dieIndex);
							requestNextAction();
						}

						break;
					}
					case 2: {
						GameStateMessage message = (GameStateMessage) msg;

						// A full state message re-triggers a decision only when this profile is
						// the object referenced by game.currentRound.
						if (player == game.currentRound) {
							requestNextAction();
						}

						break;
					}
					case 4: {
						CombinationScoredMessage message = (CombinationScoredMessage) msg;
						// Clearing counts means that until the next roll, requestNextAction builds
						// no candidates. Both of its paths then end with request type 1.
						turnState.counts.clear();

						// The scored combination id is kept in turnState.options as a Counter.
						if (player.coins == message.playerId) {
							JalnerexScorer.Counter counter = new JalnerexScorer.Counter();
							counter.count = message.combinationId;
							turnState.options.add(counter);
						}

						if (player.coins == message.curPlayerId) {
							turnState.turn = message.rollsLeft;
							requestNextAction();
						}
						break;
					}
					default:
						break;
				}
			}
		});

		// If the match is already running and it is this player's turn, no message will arrive to
		// start the loop, so the first decision is made here.
		if (game.gameState.started && player == game.currentRound) {
			requestNextAction();
		}
	}

	/**
	 * Computes the next move from turnState and queues it on AppState.actionQueue after a delay.
	 * It runs after each relevant message, so it must not assume the previous queued action has
	 * already fired.
	 */
	public final void requestNextAction() {
		hintCalculator.state = turnState;
		JalnerexScorer.Selection action = null;
		int requestType = 0;

		// Without config, combinations or state, action stays null and request type 1 is queued.
		if (hintCalculator.dice != null && hintCalculator.rolls != null && turnState != null) {
			// Because && binds tighter than ||, this reads: dice are on the table, or no rolls
			// remain. Otherwise the else branch returns an empty Selection.
			if (turnState.kept != null && !turnState.kept.isEmpty() || hintCalculator.state.turn <= 0) {
				if (hintCalculator.state.counts != null && !hintCalculator.state.counts.isEmpty()) {
					// Only options with a non-null rank become candidates. Each candidate copies
					// the section, combination and rank and gets its own held index list.
					List<JalnerexScorer.Candidate> options = new ArrayList<>();

					for (Map.Entry<Section, List<JalnerexScorer.Option>> entry : hintCalculator.state.counts.entrySet()) {
						Section combination = entry.getKey();

						for (JalnerexScorer.Option opt : entry.getValue()) {
							if (opt.rank != null) {
								JalnerexScorer.Candidate candidate = new JalnerexScorer.Candidate();
								candidate.combination = combination;
								candidate.dice = opt.dice;
								candidate.rank = opt.rank;
								List<Integer> held = new ArrayList<>();
								List<Integer> kept = hintCalculator.state.kept;
								// forced marks that the kept dice already contain the exact
								// pattern the combination's case looks for, as opposed to a
								// partial pattern held to improve it.
								boolean forced = false;

								// Cases 0 to 5 each hold every die showing one fixed face, 1
								// through 6. For example, with case 2 and kept [3,1,3,5,6], held
								// gets the indices indicesOf returns for face 3 in that list.
								switch (DiceCategory.fromValue(candidate.dice.id).ordinal()) {
									case 0: {
										if (kept.contains(1)) {
											forced = true;
											Collections.frequency(kept, 1);
											held.addAll(JalnerexScorer.indicesOf(1, 0, kept));
										}
										break;
									}
									case 1: {
										if (kept.contains(2)) {
											forced = true;
											Collections.frequency(kept, 2);
											held.addAll(JalnerexScorer.indicesOf(2, 0, kept));
										}
										break;
									}
									case 2: {
										if (kept.contains(3)) {
											forced = true;
											Collections.frequency(kept, 3);
											held.addAll(JalnerexScorer.indicesOf(3, 0, kept));
										}
										break;
									}
									case 3: {
										if (kept.contains(4)) {
											forced = true;
											Collections.frequency(kept, 4);
											held.addAll(JalnerexScorer.indicesOf(4, 0, kept));
										}
										break;
									}
									case 4: {
										if (kept.contains(5)) {
											forced = true;
											Collections.frequency(kept, 5);
											held.addAll(JalnerexScorer.indicesOf(5, 0, kept));
										}
										break;
									}
									case 5: {
										if (kept.contains(6)) {
											forced = true;
											Collections.frequency(kept, 6);
											held.addAll(JalnerexScorer.indicesOf(6, 0, kept));
										}
										break;
									}
									case 6: {
										// The last entry of valuesWithCount is used as the
										// preferred value here and in the cases that follow, while
										// cases 18 and 19 take the first entry.
										List<Integer> twos = JalnerexScorer.valuesWithCount(2, kept);
										forced = !twos.isEmpty();

										if (forced) {
											int v2 = (Integer) twos.get(twos.size() - 1);
											held.addAll(JalnerexScorer.indicesOf(v2, 2, kept));
										}

										break;
									}
									case 7: {
										List<Integer> twos = JalnerexScorer.valuesWithCount(2, kept);

										// With two or more values, the last two are held and the
										// result counts as forced; with exactly one value, it is
										// held but forced stays false.
										if (twos.size() >= 2) {
											forced = true;
											int best = (Integer) twos.get(twos.size() - 1);
											int second = (Integer) twos.get(twos.size() - 2);
											held.addAll(JalnerexScorer.indicesOf(best, 2, kept));
											held.addAll(JalnerexScorer.indicesOf(second, 2, kept));
										} else if (twos.size() == 1) {
											held.addAll(JalnerexScorer.indicesOf((Integer) twos.get(twos.size() - 1), 2, kept));
										}

										break;
									}
									case 8: {
										List<Integer> twos = JalnerexScorer.valuesWithCount(2, kept);

										// Three values make the pattern forced. Fewer still hold
										// up to two values, taken from the end of the list,
										// through the loop below.
										if (twos.size() >= 3) {
											forced = true;
											int a = (Integer) twos.get(twos.size() - 1);
											int b = (Integer) twos.get(twos.size() - 2);
											int c = (Integer) twos.get(twos.size() - 3);
											held.addAll(JalnerexScorer.indicesOf(a, 2, kept));
											held.addAll(JalnerexScorer.indicesOf(b, 2, kept));
											held.addAll(JalnerexScorer.indicesOf(c, 2, kept));
										} else if (!twos.isEmpty()) {
											int added = 0;

											for (int i = twos.size() - 1; i >= 0 && added != 2; i--) {
												held.addAll(JalnerexScorer.indicesOf(twos.get(i), 2, kept));
												added++;
											}
										}

										break;
									}
									case 9: {
										// With no value of the needed count, the value at the end
										// of longestRun is held instead, up to the count passed to
										// indicesOf.
										List<Integer> threes = JalnerexScorer.valuesWithCount(3, kept);

										if (!threes.isEmpty()) {
											forced = true;
											int val = (Integer) threes.get(threes.size() - 1);
											if (hintCalculator.dice.variation.ordinal() == 0) {
												JalnerexScorer.touch(kept);
											}
											held.addAll(JalnerexScorer.indicesOf(val, 3, kept));
										} else {
											List<Integer> sequence = JalnerexScorer.longestRun(kept);
											if (!sequence.isEmpty()) {
												int val = sequence.get(sequence.size() - 1);
												held.addAll(JalnerexScorer.indicesOf(val, 3, kept));
											}
										}
										break;
									}
									case 10: {
										List<Integer> fours = JalnerexScorer.valuesWithCount(4, kept);

										if (!fours.isEmpty()) {
											forced = true;
											int val = (Integer) fours.get(fours.size() - 1);
											if (hintCalculator.dice.variation.ordinal() == 0) {
												JalnerexScorer.touch(kept);
											}
											held.addAll(JalnerexScorer.indicesOf(val, 4, kept));
										} else {
											List<Integer> sequence = JalnerexScorer.longestRun(kept);
											if (!sequence.isEmpty()) {
												int val = sequence.get(sequence.size() - 1);
												held.addAll(JalnerexScorer.indicesOf(val, 4, kept));
											}
										}
										break;
									}
									case 11: {
										List<Integer> fives = JalnerexScorer.valuesWithCount(5, kept);

										if (!fives.isEmpty()) {
											forced = true;
											int val = (Integer) fives.get(fives.size() - 1);
											held.addAll(JalnerexScorer.indicesOf(val, 5, kept));
										} else {
											List<Integer> sequence = JalnerexScorer.longestRun(kept);
											if (!sequence.isEmpty()) {
												int val = sequence.get(sequence.size() - 1);
												held.addAll(JalnerexScorer.indicesOf(val, 5, kept));
											}
										}

										break;
									}
									case 12: {
										int best = 0;
										int bestLen = 0;

										// The American variation accepts a four-long run starting
										// at 1, 2 or 3. Any other variation needs the five-long
										// run 1 to 5.
										if (hintCalculator.dice.variation == Region.American) {
											if (JalnerexScorer.hasConsecutive(1, 4, kept)) {
												best = 1;
												bestLen = 4;
												forced = true;
											} else if (JalnerexScorer.hasConsecutive(2, 4, kept)) {
												best = 2;
												bestLen = 4;
												forced = true;
											} else if (JalnerexScorer.hasConsecutive(3, 4, kept)) {
												best = 3;
												bestLen = 4;
												forced = true;
											}
										} else if (JalnerexScorer.hasConsecutive(1, 5, kept)) {
											best = 1;
											bestLen = 5;
											forced = true;
										}

										// One index per face from best up to best+bestLen-1 is
										// held. When nothing matched, bestLen stays 0 and nothing
										// is added here.
										for (int i = 0; i < bestLen; i++) {
											held.addAll(JalnerexScorer.indicesOf(best + i, 1, kept));
										}

										if (!forced) {
											if (hintCalculator.dice.variation == Region.American) {
												// Keep the largest of the runs 1-4, 2-5 and 3-6
												List<Integer> fixed = new ArrayList<>();
												List<Integer> f2 = new ArrayList<>();
												List<Integer> f3 = new ArrayList<>();
												held = new ArrayList<>();

												for (int i = 1; i <= 4; i++) {
													held.addAll(JalnerexScorer.indicesOf(i, 1, kept));
												}

												for (int i = 2; i <= 5; i++) {
													f2.addAll(JalnerexScorer.indicesOf(i, 1, kept));
												}

												for (int i = 3; i <= 6; i++) {
													f3.addAll(JalnerexScorer.indicesOf(i, 1, kept));
												}

												// Because both comparisons use <=, ties go to the
												// higher run. For example, if all three lists have
												// equal size, held ends up as f3.
												if (!f3.isEmpty()) {
													fixed = f3;
												}

												if (f2.size() <= fixed.size()) {
													f2 = fixed;
												}

												if (held.size() <= f2.size()) {
													held = f2;
												}
											} else {
												held.clear();

												for (int i = 1; i <= 5; i++) {
													held.addAll(JalnerexScorer.indicesOf(i, 1, kept));
												}
											}
										} else {
											hintCalculator.dice.variation.ordinal();
										}
										break;
									}
									case 13: {
										// Forced when faces 2 through 6 are all present; in the
										// American variation, a 1 through 5 run also counts and
										// takes precedence.
										forced = JalnerexScorer.hasConsecutive(2, 5, kept);
										int best = 0;
										int bestLen = 0;

										if (forced) {
											best = 2;
											bestLen = 5;
										}

										if (hintCalculator.dice.variation == Region.American && JalnerexScorer.hasConsecutive(1, 5, kept)) {
											best = 1;
											bestLen = 5;
											forced = true;
										}

										// Without a full run, held keeps faces 2 to 6. The
										// American variation switches to faces 1 to 5 only when
										// that list is strictly longer.
										if (!forced) {
											held.clear();

											for (int i = 2; i <= 6; i++) {
												held.addAll(JalnerexScorer.indicesOf(i, 1, kept));
											}

											if (hintCalculator.dice.variation == Region.American) {
												List<Integer> alt = new ArrayList<>();
												for (int i = 1; i <= 5; i++) {
													alt.addAll(JalnerexScorer.indicesOf(i, 1, kept));
												}

												if (held.size() < alt.size()) {
													held = alt;
												}
											}
										} else {
											hintCalculator.dice.variation.ordinal();

											for (int i = 0; i < bestLen; i++) {
												held.addAll(JalnerexScorer.indicesOf(best + i, 1, kept));
											}
										}
										break;
									}
									case 14: {
										// One index per face 1 to 6 is held whether or not the
										// full run is present.
										forced = JalnerexScorer.hasConsecutive(1, 6, kept);

										for (int i = 1; i <= 6; i++) {
											held.addAll(JalnerexScorer.indicesOf(i, 1, kept));
										}
										break;
									}
									case 15: {
										List<Integer> threes = JalnerexScorer.valuesWithCount(3, kept);
										List<Integer> twos = JalnerexScorer.valuesWithCount(2, kept);

										// Values are searched from the end of both lists. The
										// inner break only leaves the inner loop; the outer loop
										// then stops through !forced.
										if (!threes.isEmpty() && !twos.isEmpty()) {
											for (int i = threes.size() - 1; i >= 0 && !forced; i--) {
												for (int j = twos.size() - 1; j >= 0; j--) {
													if ((int) threes.get(i) != (int) twos.get(j)) {
														int v3 = threes.get(i);
														int v2 = twos.get(j);
														held.addAll(JalnerexScorer.indicesOf(v3, 3, kept));
														held.addAll(JalnerexScorer.indicesOf(v2, 2, kept));
														forced = true;
														break;
													} else if (!hintCalculator.dice.differentNumbersInEachSet && Collections.frequency(kept, twos.get(j)) >= 5) {
														int v3 = threes.get(i);
														int v2 = twos.get(j);
														held.addAll(JalnerexScorer.indicesOf(v3, 3, kept));
														held.addAll(JalnerexScorer.indicesOf(v2, 2, kept));
														forced = true;
														break;
													}
												}
											}
										}

										// If no full pattern was found, the best triple and up to
										// two pair values are held as partial progress.
										if (held.isEmpty()) {
											if (!threes.isEmpty()) {
												held.addAll(JalnerexScorer.indicesOf((Integer) threes.get(threes.size() - 1), 3, kept));
											}

											if (!twos.isEmpty()) {
												int added = 0;

												for (int i = twos.size() - 1; i >= 0 && added != 2; i--) {
													held.addAll(JalnerexScorer.indicesOf(twos.get(i), 2, kept));
													added++;
												}
											}
										}

										break;
									}
									case 16: {
										List<Integer> threes = JalnerexScorer.valuesWithCount(3, kept);

										if (threes.size() >= 2) {
											forced = true;
											int first = (Integer) threes.get(threes.size() - 1);
											int second = (Integer) threes.get(threes.size() - 2);
											held.addAll(JalnerexScorer.indicesOf(first, 3, kept));
											held.addAll(JalnerexScorer.indicesOf(second, 3, kept));
										}

										break;
									}
									case 17: {
										List<Integer> fours = JalnerexScorer.valuesWithCount(4, kept);
										List<Integer> twos = JalnerexScorer.valuesWithCount(2, kept);

										// Works like the triple-and-pair case, but with four and
										// two dice, and with a shared value allowed only when at
										// least six dice show it.
										if (!fours.isEmpty() && !twos.isEmpty()) {
											for (int i = fours.size() - 1; i >= 0 && !forced; i--) {
												for (int j = twos.size() - 1; j >= 0; j--) {
													if ((int) fours.get(i) != (int) twos.get(j)) {
														int v4 = fours.get(i);
														int v2 = twos.get(j);
														held.addAll(JalnerexScorer.indicesOf(v4, 4, kept));
														held.addAll(JalnerexScorer.indicesOf(v2, 2, kept));
														forced = true;
														break;
													} else if (!hintCalculator.dice.differentNumbersInEachSet && Collections.frequency(kept, twos.get(j)) >= 6) {
														int v4 = fours.get(i);
														int v2 = twos.get(j);
														held.addAll(JalnerexScorer.indicesOf(v4, 4, kept));
														held.addAll(JalnerexScorer.indicesOf(v2, 2, kept));
														forced = true;
														break;
													}
												}
											}

											break;
										}

										break;
									}
									case 18: {
										List<Integer> fives = JalnerexScorer.valuesWithCount(5, kept);

										// The first entry of valuesWithCount is used here, unlike
										// the earlier cases, which take the last one.
										if (!fives.isEmpty()) {
											forced = true;
											int val = fives.get(0);
											held.addAll(JalnerexScorer.indicesOf(val, 5, kept));
										}
										break;
									}
									case 19: {
										List<Integer> sixes = JalnerexScorer.valuesWithCount(6, kept);
										if (!sixes.isEmpty()) {
											forced = true;
											int val = sixes.get(0);
											held.addAll(JalnerexScorer.indicesOf(val, 6, kept));
										}
										break;
									}
									case 20: {
										// Every die index is held and the case always counts as
										// forced.
										JalnerexScorer.touch(kept);

										for (int i = 0; i != kept.size(); i++) {
											held.add(i);
										}

										forced = true;
										break;
									}
									default:
										break;
								}

								if (forced) {
									// Looks up the fixed score entry of this combination; the result is not used
									Iterator<ScoreAdapter> iterator = hintCalculator.dice.combinationsWithFixedScores.iterator();
									while (iterator.hasNext() && iterator.next().id != candidate.dice.id) {
									}
								}

								// The held list is stored even when empty; an empty list later
								// means a Selection with no hold flags.
								candidate.held = held;
								options.add(candidate);
							}
						}
					}

					// Candidates that score above zero are preferred, except Chance, which is kept
					// back as a fallback.
					List<JalnerexScorer.Candidate> priority = new ArrayList<>();

					for (JalnerexScorer.Candidate cand : options) {
						DiceCategory combo = DiceCategory.fromValue(cand.dice.id);

						if (cand.rank > 0 && combo != DiceCategory.Chance) {
							priority.add(cand);
						}
					}

					JalnerexScorer.Candidate best = null;

					// CANDIDATE_ORDER decides the winner; the first element after sorting is
					// taken.
					if (priority.size() > 1) {
						Collections.sort(priority, JalnerexScorer.CANDIDATE_ORDER);
					}

					if (!priority.isEmpty()) {
						best = priority.get(0);
					} else {
						// Categories are tried in this order. A Chance seen during the first pass
						// is remembered, so whenever a Chance option exists and no ThreeOfAKind
						// does, Chance wins before FourOfAKind or FiveOfAKind are looked at.
						List<DiceCategory> fallback = new ArrayList<>();
						fallback.add(DiceCategory.ThreeOfAKind);
						fallback.add(DiceCategory.FourOfAKind);
						fallback.add(DiceCategory.FiveOfAKind);

						for (DiceCategory cat : fallback) {
							for (JalnerexScorer.Candidate opt : options) {
								DiceCategory combo = DiceCategory.fromValue(opt.dice.id);

								if (combo == cat) {
									best = opt;
									break;
								} else if (combo == DiceCategory.Chance && best == null) {
									best = opt;
								}
							}

							if (best != null) {
								break;
							}
						}

						if (best == null) {
							for (JalnerexScorer.Candidate opt : options) {
								if (DiceCategory.fromValue(opt.dice.id) == DiceCategory.House) {
									best = opt;
									break;
								}
							}
						}

						if (best == null) {
							for (JalnerexScorer.Candidate candidate : options) {
								DiceCategory combo = DiceCategory.fromValue(candidate.dice.id);

								if (combo == DiceCategory.Chance) {
									best = candidate;
									break;
								}
							}

							if (best == null) {
								// Zero-scoring candidates, highest combination id first
								List<JalnerexScorer.Candidate> sorted = new ArrayList<>();

								// Collects zero-rank candidates other than Jalnerex and
								// MaxiJalnerex, sorted by descending combination id. For example,
								// ids inserted as 4, 9, 7 end up as [9, 7, 4], because each is
								// placed before the first smaller id.
								for (JalnerexScorer.Candidate candidate : options) {
									DiceCategory combo = DiceCategory.fromValue(candidate.dice.id);
									if (candidate.rank == 0 && combo != DiceCategory.Jalnerex && combo != DiceCategory.MaxiJalnerex) {
										int insertAt = sorted.size();

										for (int j = 0; j != sorted.size(); j++) {
											if (sorted.get(j).dice.id < candidate.dice.id) {
												insertAt = j;
												break;
											}
										}

										sorted.add(insertAt, candidate);
									}
								}

								boolean found = false;
								if (!sorted.isEmpty()) {
									best = sorted.get(0);
									// The chosen candidate's held list is rebuilt from scratch.
									// For a straight, it keeps the first die of each distinct face
									// in range; for example, SmallStraight with kept [3,1,3,5,6]
									// holds indices [0,1,3].
									best.held.clear();
									DiceCategory combo = DiceCategory.fromValue(best.dice.id);
									if (combo == DiceCategory.SmallStraight) {
										Set<Integer> seen = new HashSet<>();

										for (int j = 0; j != hintCalculator.state.kept.size(); j++) {
											int value = hintCalculator.state.kept.get(j);
											if (value >= 1 && value <= 5 && !seen.contains(value)) {
												seen.add(value);
												best.held.add(j);
											}
										}

										found = !best.held.isEmpty();
									} else if (combo == DiceCategory.LargeStraight) {
										Set<Integer> seen = new HashSet<>();

										for (int j = 0; j != hintCalculator.state.kept.size(); j++) {
											int value = hintCalculator.state.kept.get(j);
											if (value >= 2 && value <= 6 && !seen.contains(value)) {
												seen.add(value);
												best.held.add(j);
											}
										}

										found = !best.held.isEmpty();
									} else if (combo == DiceCategory.FullStraight) {
										Set<Integer> seen = new HashSet<>();

										for (int j = 0; j != hintCalculator.state.kept.size(); j++) {
											int value = hintCalculator.state.kept.get(j);
											if (!seen.contains(value)) {
												seen.add(value);
												best.held.add(j);
											}
										}

										found = !best.held.isEmpty();
									}
								}

								// If no straight dice could be held, Maxi Jalnerex, then Jalnerex, then
								// the first candidate is taken.
								if (!found) {
									// If no straight dice could be held, best is reset so the
									// fallbacks below start over.
									best = null;

									for (JalnerexScorer.Candidate opt : options) {
										DiceCategory combo = DiceCategory.fromValue(opt.dice.id);

										if (combo == DiceCategory.MaxiJalnerex) {
											best = opt;
											break;
										}
									}

									if (best == null) {
										for (JalnerexScorer.Candidate opt : options) {
											DiceCategory combo = DiceCategory.fromValue(opt.dice.id);

											if (combo == DiceCategory.Jalnerex) {
												best = opt;
												break;
											}
										}
									}

									if (best == null && !options.isEmpty()) {
										best = options.get(0);
									}
								}
							}
						}
					}

					if (best != null) {
						// chooseBest may return a different candidate from options. Its scored
						// flag is then forced on when no rolls remain, or when every die is
						// already held.
						JalnerexScorer.Decision ruleSearch = hintCalculator.chooseBest(best, options);
						ruleSearch.scored |= hintCalculator.state.turn == 0;
						ruleSearch.scored |= hintCalculator.state.kept.size() == best.held.size();
						// A zero-rank candidate is never scored while rolls remain; rolling again
						// is preferred.
						if (ruleSearch.scored && hintCalculator.state.turn > 0 && ruleSearch.best.rank == 0) {
							ruleSearch.scored = false;
						}

						// The Selection holds the combination id as its choice. The section and
						// points are read but not passed on.
						if (ruleSearch.scored) {
							JalnerexScorer.Counter bestOpt = new JalnerexScorer.Counter();
							Section combi = ruleSearch.best.combination;
							bestOpt.count = ruleSearch.best.dice.id;
							int pts = ruleSearch.best.rank;
							action = new JalnerexScorer.Selection(bestOpt);
						} else {
							if (best.held.isEmpty()) {
								action = new JalnerexScorer.Selection();
							} else {
								// Turns held indices into one flag per die and ignores
								// out-of-range indices. For example, kept of size 5 and held [0,2]
								// give [true,false,true,false,false].
								List<Boolean> holds = new ArrayList<>(hintCalculator.state.kept.size());

								for (int i = 0; i < hintCalculator.state.kept.size(); i++) {
									holds.add(false);
								}

								for (int i = 0; i != best.held.size(); i++) {
									int index = best.held.get(i);
									if (index >= 0 && index < holds.size()) {
										holds.set(index, true);
									}
								}

								action = new JalnerexScorer.Selection(holds);
							}
						}
					}
				}
			} else {
				// Dice not yet rolled and rolls left: an empty Selection, which ends up as request
				// type 1.
				action = new JalnerexScorer.Selection();
			}
		}

		// A choice means request type 2 (score). Flags that differ from the confirmed holds mean
		// type 3. Everything else, including a null action, means type 1.
		if (action != null) {
			if (action.choice != null) {
				requestType = 2;
			} else if (hasPendingHold(action)) {
				requestType = 3;
			} else if (action.choice != null) {
				AppLogger.error("NO ACTION!");
			} else {
				requestType = 1;
			}
		} else {
			requestType = 1;
		}

		if (requestType == 0) {
			return;
		}

		final int finalRequestType = requestType;
		final JalnerexScorer.Selection finalAction = action;

		// Delay range depends on this action and the previous one
		float minDelay = 1.5F;
		float maxDelay = 1.0F;
		if (requestType == 2) {
			if (actionType != 0) {
				int previous = IntArrays.ordinal(actionType);
				if (previous == 0) {
					minDelay = 2.0F;
					maxDelay = 3.0F;
				} else {
					if (previous == 2) {
						minDelay = 1.5F;
					} else {
						minDelay = 1.0F;
					}
					maxDelay = 2.0F;
				}
			} else {
				minDelay = 1.0F;
				maxDelay = 2.0F;
			}
		} else if (requestType == 3) {
			if (actionType != 0) {
				int previous = IntArrays.ordinal(actionType);
				if (previous == 0) {
					minDelay = 1.4F;
					maxDelay = 2.0F;
				} else if (previous == 1 || previous == 2) {
					minDelay = 0.5F;
				} else {
					minDelay = 0.7F;
					maxDelay = 1.4F;
				}
			} else {
				minDelay = 0.7F;
				maxDelay = 1.4F;
			}
		} else if (requestType == 1) {
			if (actionType != 0) {
				int previous = IntArrays.ordinal(actionType);
				if (previous == 0) {
					maxDelay = 2.5F;
				} else if (previous == 2) {
					minDelay = 1.0F;
					maxDelay = 1.5F;
				} else {
					minDelay = 0.4F;
				}
			} else {
				minDelay = 0.4F;
			}
		} else {
			minDelay = 1.0F;
			maxDelay = 2.0F;
		}

		// The move is sent later from the action queue. Turn state may change in the meantime, so
		// the hold branch recomputes against candidates as they are when the timer fires.
		AppState.actionQueue.add(new Timer(new Timer.Listener() {
			@Override
			public final void onFinish() {
				// Records this request type in actionType before dispatching, so the next delay
				// calculation sees it as the previous action.
				int ordinal = IntArrays.ordinal(actionType = finalRequestType);
				OfflineMatch game = JalnerexController.this.game;
				PlayerProfile player = JalnerexController.this.player;
				JalnerexScorer.Selection action = finalAction;

				switch (ordinal) {
					case 0:
						game.startRound(player, false);
						break;
					case 1:
						game.applyBet(player, action.choice.count);
						break;
					case 2: {
						// Only one die changes per firing. The game's KeepDie or RerollDie reply
						// calls requestNextAction, which queues the next change until the flags
						// and candidates match.
						if (hasPendingHold(action)) {
							List<Boolean> KS = action.flags;
							Set<Integer> holds = new HashSet<>();
							Set<Integer> unholds = new HashSet<>();

							// holds collects indices flagged true that are not yet held; the loop
							// below collects held indices that are flagged false as unholds.
							for (int i = 0; i != KS.size(); i++) {
								if (KS.get(i)) {
									if (!turnState.candidates.contains(i)) {
										holds.add(i);
									}
								}
							}

							for (int i : turnState.candidates) {
								if (i < 0 || i >= KS.size()) {
									AppLogger.error("Invalid value for i: " + i + ". KS size: " + KS.size());
								}

								if (!KS.get(i)) {
									unholds.add(i);
								}
							}

							if (!holds.isEmpty() || !unholds.isEmpty()) {
								boolean movesFirst;
								int dieIdx;

								// When both kinds of change are pending, a coin flip picks which
								// goes first. Otherwise the non-empty set is used. For example,
								// candidates {0} and flags [false,true,true] give holds {1,2} and
								// unholds {0}.
								if (!holds.isEmpty() && !unholds.isEmpty()) {
									movesFirst = Math.random() < 0.5;
								} else {
									movesFirst = unholds.isEmpty();
								}

								if (movesFirst) {
									dieIdx = holds.iterator().next();
									game.applyAction(player, dieIdx);
								} else {
									dieIdx = unholds.iterator().next();
									game.applyMove(player, dieIdx);
								}
							}
						} else {
							AppLogger.error("Should not hold nor unhold!");
						}

						break;
					}
					default:
						break;
				}

			}
		}, (float) (Math.random() * (maxDelay - minDelay) + minDelay), 0.0F));
	}

	/**
	 * Reports whether a hold-flag Selection still differs from the dice the game has confirmed
	 * held. A Selection carrying a score choice, or with no flags, never counts as pending.
	 */
	public final boolean hasPendingHold(JalnerexScorer.Selection selection) {
		if (selection == null || selection.choice != null || selection.flags == null || selection.flags.isEmpty()) {
			return false;
		} else {
			List<Boolean> KS = selection.flags;

			// True as soon as one die is flagged but not held, for example flags [true,false] with
			// no candidates.
			for (int i = 0; i != KS.size(); i++) {
				if (KS.get(i) && !turnState.candidates.contains(i)) {
					return true;
				}
			}

			// True as soon as one held die is not flagged, for example candidates [1] with flags
			// [false,false].
			for (int i : turnState.candidates) {
				if (i < 0 || i >= KS.size())
					AppLogger.error("Invalid value for i: " + i + ". KS size: " + KS.size());

				if (!KS.get(i)) return true;
			}

			return false;
		}
	}
}
