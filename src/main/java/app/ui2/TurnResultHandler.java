/*
 * Rebuilds the game screen from a full session snapshot. It resets the bottom bar, die order and
 * dice, reloads the roll count and the current player, then clears and refills the score table
 * player by player with combinations, bonus and total. Next it restores dice faces and held dice,
 * runs layout and player updates, hides the info panel that StateListener shows, and clears the
 * main screen's transition. The screen's dieOrder array is shared state: every slot is set to -1
 * first and then refilled in the order the session lists held dice.
 */
package app.ui2;

import app.game.BonusAdapter;
import app.game.CombinationIdsAdapter;
import app.game.GameConfigAdapter;
import app.match.GameSession;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import app.rules.Section;
import app.screens.PlayResultHandler;
import game.service.EnumMappers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class TurnResultHandler implements GameSession.StateCallback {
    public final GameScreen this$0;

    public TurnResultHandler(GameScreen handler) {
        this.this$0 = handler;
    }

    @Override
    public final void onEvent(app.game.GameSession session) {
        GameScreen screen = this.this$0;
        TimedSpriteActor bottomBar = screen.bottomBar;
        
        // The bar is reset only when it is not already in state 1, and its four flags are cleared
        // along with it.
        if (bottomBar != null && bottomBar.state != 1) {
            bottomBar.setState(1);
            bottomBar.hasReachedEnd = false;
            bottomBar.wasFinished = false;
            bottomBar.wasPressed = false;
            bottomBar.hasLooped = false;
        }
        
        // Every slot is set to -1 so that the held-dice pass below fills the slots from the front.
        for (int i = 0; i < screen.dieOrder.length; ++i) {
            screen.dieOrder[i] = -1;
        }
        
        screen.refreshDieSlots();
        screen.resetDice();
        
        RollsPanel rollPanel = screen.rollPanel;
        GameSession gameSession = screen.game;
        // The pending count is read before endGame is called, and that earlier value goes to the
        // roll panel.
        int rollsRemaining = gameSession.getPendingCount();
        gameSession.endGame();
        rollPanel.setRollsLeft(rollsRemaining, false);
        screen.rollPanel.selectPlayer(gameSession.getCurrentIndex());
        screen.scoreTable.clearPicks();
        
        int i = 0;
        // The loop bound uses i while playerIndex selects the row; both advance once per pass, so
        // they stay equal.
        for (int playerIndex = 0; i < screen.scoreTable.scoreRows.size(); playerIndex++) {
            ScoreSheetLayout.ScoreRow row = screen.scoreTable.scoreRows.get(playerIndex);
            ArrayList<Label> arrayList = row.cells;
            // Rows of kind 1 are blanked; every other row shows "0" until a score is written.
            String newText = row.kind == 1 ? "" : "0";
            int j = 0;
            for (; j < arrayList.size(); ++j) {
                arrayList.get(j).setText(newText);
                arrayList.get(j).getStyle().background = null;
            }
            i++;
        }
        
        screen.loadingHidden = gameSession.isActive();
        
        int playerNumber = 1;
        // playerNumber starts at 1 and is advanced by the loop header, while playerIndex advances
        // at the end of the body, so player 0 goes to table column 1.
        for (int playerIndex = 0; playerIndex < session.players.size(); playerNumber++) {
            app.game.GameSession.Player apiPlayer = session.players.get(playerIndex);
            app.game.GameSession.Combination savedCombination = null;
            int playerTotal = apiPlayer.totalScore;
            
            for (app.game.GameSession.PickedCombination picked : apiPlayer.pickedCombinations) {
                // Picks from any section other than Section.Any are logged and their combinations
                // are not shown.
                if (picked.ssId != Section.Any) {
                    AppLogger.error("Unsupported SSO: " + picked.ssId);
                } else {
                    for (app.game.GameSession.Combination combination : picked.combinations) {
                        app.game.GameSession.LastPick lastPick = apiPlayer.lastPick;
                        // The combination matching the player's lastPick is held back and written
                        // after all the others. For example, if lastPick names combination 5, the
                        // other scores are set first and 5 is set last.
                        if (lastPick.cbId == combination.id &&
                            lastPick.ssId == picked.ssId) {
                            savedCombination = combination;
                        } else {
                            screen.scoreTable.setScore(
                                playerNumber, 
                                combination.id.value, 
                                combination.score
                            );
                        }
                    }
                }
            }
            
            if (savedCombination != null) {
                screen.scoreTable.setScore(
                    playerNumber, 
                    savedCombination.id.value, 
                    savedCombination.score
                );
            }
            
            app.game.GameSession.ScoredBonus scoredBonus;
            List<app.game.GameSession.ScoredBonus> scoredBonuses = apiPlayer.scoredBonuses;
            // Only the first scored bonus and its first id are used. With more ids, an error is
            // logged and the rest are ignored.
            if (scoredBonuses != null && !scoredBonuses.isEmpty() &&
                (scoredBonus = apiPlayer.scoredBonuses.get(0)) != null) {
                
                List<Integer> bonusIds = scoredBonus.bonusIds;
                if (bonusIds != null && !bonusIds.isEmpty()) {
                    if (scoredBonus.bonusIds.size() != 1) {
                        AppLogger.error(
                            "Multiple bonuses: " + scoredBonus.bonusIds.size()
                        );
                    }
                    
                    int bonusId = scoredBonus.bonusIds.get(0);
                    Iterator<BonusAdapter> bonusIterator = 
                        ((GameConfigAdapter)screen.game.mode.config).bonuses.iterator();
                    
                    while (bonusIterator.hasNext()) {
                        BonusAdapter bonusAdapter = bonusIterator.next();
                        // The first configured bonus with that id adds its award. For example, a
                        // totalScore of 120 with an award of 35 gives a shown total of 155. If no
                        // bonus matches, nothing is added.
                        if (bonusAdapter.id == bonusId) {
                            screen.scoreTable.setBonus(playerNumber, bonusAdapter.award);
                            playerTotal += bonusAdapter.award;
                            break;
                        }
                    }
                }
            }
            
            CombinationIdsAdapter allowedPicks;
            // Allowed picks are set only for the player whose id equals curPlayerId, and only when
            // the session supplies them.
            if ((allowedPicks = session.allowedPicks) != null &&
                session.curPlayerId == apiPlayer.playerId) {
                screen.scoreTable.setAllowedPicks(playerNumber, allowedPicks);
            }
            
            screen.scoreTable.setTotal(playerNumber, playerTotal);
            
            // In mode 3 the bar is set once per player, so the last player processed leaves their
            // total on it.
            if (screen.game.modeType == 3) {
                screen.bonusBar.setProgress(playerTotal, true, false);
            }
            
            playerIndex++;
        }
        
        List<Integer> diceValues = session.diceValues;
        boolean hasActiveDice = diceValues != null && !diceValues.isEmpty();
        
        if (hasActiveDice) {
            screen.showDice();
            
            for (int diceIndex = 0; diceIndex < session.diceValues.size(); ++diceIndex) {
                // Values beyond the screen's dice array are logged and skipped.
                if (diceIndex >= screen.dice.length) {
                    EnumMappers.logWithValue("Invalid dice index: ", diceIndex);
                } else {
                    GameScreen.Die die = screen.dice[diceIndex];
                    die.view.setFace(session.diceValues.get(diceIndex), false);
                }
            }
            
            for (int dieIndex : session.heldDieIndices) {
                if (dieIndex < 0 || dieIndex >= screen.dice.length) {
                    EnumMappers.logWithValue("Invalid holder index: ", dieIndex);
                } else {
                    // Any slot already holding this die is cleared first, so a repeated index does
                    // not take two slots.
                    for (int slotIndex = 0; slotIndex < screen.dieOrder.length; ++slotIndex) {
                        if (screen.dieOrder[slotIndex] == dieIndex) {
                            screen.dieOrder[slotIndex] = -1;
                        }
                    }
                    
                    int insertPosition;
                    // The die goes into the first free slot. With held indices 3 then 1 and all
                    // slots at -1, dieOrder starts 3, 1, -1. If no slot is free, the die is still
                    // marked held below.
                    for (insertPosition = 0; 
                         insertPosition < screen.dieOrder.length; 
                         ++insertPosition) {
                        if (screen.dieOrder[insertPosition] == -1) {
                            screen.dieOrder[insertPosition] = dieIndex;
                            break;
                        }
                    }
                    
                    GameScreen.Die selectedDie = screen.dice[dieIndex];
                    selectedDie.held = true;
                    selectedDie.image.setChecked(true);
                }
            }
        }
        
        screen.layoutDiceRow();
        screen.updateRollButton();
        
        // setPlayerActive is called with the coins field of every rounds entry.
        for (PlayerProfile round : screen.game.rounds) {
            screen.setPlayerActive(round.coins);
        }
        
        screen.updateCountdowns();
        
        // Dice views are forced visible only when a bottom bar exists and the snapshot carried
        // dice values.
        if (screen.bottomBar != null && hasActiveDice) {
            AppLogger.info("DieWidgetVisibility[ALL]: true");
            for (GameScreen.Die die : screen.dice) {
                die.view.setVisible(true);
            }
        }
        
        screen.autoRollIfEnabled();
        AppLogger.debug("Hiding overlay");
        
        Actor loadingState = screen.infoPanel;
        // The panel is hidden only if it is showing, which mirrors the visibility check
        // StateListener makes before showing it.
        if (loadingState.isVisible()) {
            loadingState.setVisible(false);
            screen.hideOverlay(loadingState);
        }
        
        app.game3.GameScreen mainScreen = AppState.mainScreen;
        // With no main screen, the transition cannot be cleared and only an error is logged.
        if (mainScreen != null) {
            mainScreen.clearTransition();
        } else {
            AppLogger.error("hideLoadingView. No main screen!");
        }
        
        // Countdowns are refreshed a second time, after the overlay and transition have been
        // cleared.
        screen.updateCountdowns();
    }
}
