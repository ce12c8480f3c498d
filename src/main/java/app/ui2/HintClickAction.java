/*
 * Finds the score-sheet row whose label was tapped and puts a hint panel for that row on the game
 * screen. The row's kind, mapped through IntArrays.ordinal, picks what happens. Index 0 gives a
 * category hint keyed by region. Index 1 gives a score hint. Index 2 gives a bonus hint. Index 3
 * sends a debug report instead of showing anything. When the raw kind is 1, the panel also gets an
 * example roll. The panel and one reused full-screen backdrop both carry a single tooltip listener
 * stored on the GameScreen, and any panel already open is removed first.
 */
package app.ui2;

import app.compat.EnumMappings;
import app.game.GameConfigAdapter;
import app.match.GameSession;
import app.model.AppLogger;
import app.scoring.DiceCategory;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.jalnerex.Assets;
import app.jalnerex.PlayerProfile;
import java.util.Iterator;
import app.rules.Region;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.utils.Scaling;
import util.IntArrays;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Tap handler for a score-sheet label. It shows a hint panel for the row whose label was tapped,
 * over a shared backdrop. The screen must be a ListLayer, because the casts below throw
 * ClassCastException otherwise.
 */
public final class HintClickAction extends ClickListener {
    /**
     * Layout whose scoreRows list is searched on each click. Showing a hint later casts it to
     * ListLayer to reach the GameScreen.
     */
    public final ScoreSheetLayout screen;
    /**
     * Label this listener belongs to. It is compared by identity with each row's label, and its
     * text goes into the not-found log message.
     */
    public final Label target;

    /**
     * Stores both references as given. The listener keeps no other state, so one instance handles
     * any number of taps.
     */
    public HintClickAction(ScoreSheetLayout ui2ScoresheetScreen, Label widget) {
        this.screen = ui2ScoresheetScreen;
        this.target = widget;
    }

    /**
     * Does nothing unless ClickGuard.acceptsNow(). Rows are matched to the target by reference, not by
     * name, and the first match ends the call.
     */
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Clicks that ClickGuard does not accept are dropped silently, with no log and no panel.
        if (ClickGuard.acceptsNow()) {
            // Rows are scanned in list order. The body returns on the first row whose label is the
            // target, so later rows holding the same label object are never reached.
            Iterator<ScoreSheetLayout.ScoreRow> it = this.screen.scoreRows.iterator();
            while (it.hasNext()) {
                ScoreSheetLayout.ScoreRow scoreRow = it.next();
                if (scoreRow.label == this.target) {
                    // The game config is cast to GameConfigAdapter to read its region, so any
                    // other config type throws here. This region drives both the hint key and the
                    // example dice below.
                    Region activeVariant = ((GameConfigAdapter) this.screen.game.config).variation;
                    // The label's current text becomes the panel title, so the title follows
                    // whatever the row shows at tap time.
                    String title = scoreRow.label.getText().toString();
                    // i picks the branch below: 0 gives a category hint, 1 the score hint, 2 the
                    // bonus hint and 3 the debug report. Any other value leaves hintText null, and
                    // nothing is shown.
                    int i = IntArrays.ordinal(scoreRow.kind);
                    String hintText = null;
                    // Only the American region switches to HINT_AMERICAN_ keys here. Every other
                    // region, Maxi included, uses the plain keys.
                    boolean isAmerican = activeVariant == Region.American;
                    if (i == 0) {
                        int category = scoreRow.combinationId;
                        // combinationId becomes a DiceCategory, and its ordinal picks the key. An
                        // ordinal above 20 matches no case, leaving hintText null, and the call
                        // then ends without a panel.
                        switch (DiceCategory.fromValue(category).ordinal()) {
                            case 0:
                                hintText = AppState.localize("HINT_ONES");
                                break;
                            case 1:
                                hintText = AppState.localize("HINT_TWOS");
                                break;
                            case 2:
                                hintText = AppState.localize("HINT_THREES");
                                break;
                            case 3:
                                hintText = AppState.localize("HINT_FOURS");
                                break;
                            case 4:
                                hintText = AppState.localize("HINT_FIVES");
                                break;
                            case 5:
                                hintText = AppState.localize("HINT_SIXES");
                                break;
                            case 6:
                                hintText = AppState.localize("HINT_ONE_PAIR");
                                break;
                            case 7:
                                hintText = AppState.localize("HINT_TWO_PAIRS");
                                break;
                            case 8:
                                hintText = AppState.localize("HINT_THREE_PAIRS");
                                break;
                            case 9:
                                // Categories 9, 10, 12, 13, 15 and 18 each have a separate
                                // American text. All other categories use one key for every
                                // region.
                                if (isAmerican) {
                                    hintText = AppState.localize("HINT_AMERICAN_THREE_OF_A_KIND");
                                    break;
                                } else {
                                    hintText = AppState.localize("HINT_THREE_OF_A_KIND");
                                    break;
                                }
                            case 10:
                                hintText = isAmerican ? AppState.localize("HINT_AMERICAN_FOUR_OF_A_KIND") : AppState.localize("HINT_FOUR_OF_A_KIND");
                                break;
                            case 11:
                                hintText = AppState.localize("HINT_FIVE_OF_A_KIND");
                                break;
                            case 12:
                                hintText = isAmerican ? AppState.localize("HINT_AMERICAN_FOUR_IN_A_ROW") : AppState.localize("HINT_SMALL_STRAIGHT");
                                break;
                            case 13:
                                hintText = isAmerican ? AppState.localize("HINT_AMERICAN_FIVE_IN_A_ROW") : AppState.localize("HINT_LARGE_STRAIGHT");
                                break;
                            case 14:
                                hintText = AppState.localize("HINT_FULL_STRAIGHT");
                                break;
                            case 15:
                                hintText = isAmerican ? AppState.localize("HINT_AMERICAN_HOUSE") : AppState.localize("HINT_HOUSE");
                                break;
                            case 16:
                                hintText = AppState.localize("HINT_CASTLE");
                                break;
                            case 17:
                                hintText = AppState.localize("HINT_TOWER");
                                break;
                            case 18:
                                hintText = isAmerican ? AppState.localize("HINT_AMERICAN_JALNEREX") : AppState.localize("HINT_JALNEREX");
                                break;
                            case 19:
                                hintText = AppState.localize("HINT_MAXI_JALNEREX");
                                break;
                            case 20:
                                hintText = AppState.localize("HINT_CHANCE");
                                break;
                        }
                    } else if (i == 1) {
                        hintText = AppState.localize("HINT_SCORE");
                    } else if (i != 2) {
                        if (i == 3) {
                            // The cast runs before the debug check, so a screen that is not a
                            // ListLayer throws here even when debug mode is off.
                            ListLayer gameSheet = (ListLayer) this.screen;
                            // Debug dump of the session and dice state
                            if (Settings.debugMode) {
                                StringBuilder report = new StringBuilder("--- GameReport -----------------------------\n");
                                // State is read straight from the GameScreen and its session, so
                                // the report reflects the moment of the tap.
                                GameScreen gameScreen = gameSheet.screen;
                                GameSession session = gameScreen.game;
                                // The current player may be null, and then its three lines are
                                // left out of the report.
                                PlayerProfile player = session.currentRound;
                                StringBuilder gameReport = new StringBuilder("CurGameMod: ");
                                gameReport.append(EnumMappings.gameTypeName(session.modeType));
                                // Each line is a ten-character tag, a colon and the value, which
                                // keeps the report in one aligned column.
                                gameReport.append("\nGameStateS: ").append(session.isRunning()).append("\nGameStateF: ").append(session.isFinished()).append("\nGameStateP: ").append(session.isInputLocked()).append("\n").append("PauseNotif: ").append(session.paused).append("\nGameEntryF: ").append(session.isDisconnected()).append("\nNumPlayers: ").append(session.getRoundCount()).append("\n").append("GameSessID: ").append(session.getStateName()).append("\nCurCanRoll: ").append(session.isActive()).append("\nNRollsLeft: ").append(session.getPendingCount()).append("\nCurPlayerI: ").append(session.getCurrentIndex()).append("\n");
                                if (player != null) {
                                    gameReport.append("CurPlayerU: ").append(player.coins).append("\nCurPlayerN: ").append(player.nickname).append("\nCurPlayerC: ").append(session.isValidRound(player)).append("\n");
                                }
                                // The combined text runs in this order: the game header, the game
                                // section, a blank line, then the dice header. The dice section is
                                // appended to it at the end.
                                StringBuilder fullReport = new StringBuilder(report.append(gameReport.toString()).append("\n\n").toString().concat("--- DiceReport -----------------------------\n"));
                                StringBuilder diceReport = new StringBuilder("Dice-Count: ");
                                // Four summary lines come first and are followed by one blank line
                                // before the per-die blocks.
                                diceReport.append(gameScreen.dice.length).append("\n").append("DiceHidden: ").append(gameScreen.rollAnimationDone).append("\n").append("CUseShaker: ").append(gameScreen.isDiceLayoutReady()).append("\n").append("RBDisabled: ").append(gameScreen.rollPanel.board.isDisabled()).append("\n\n");
                                // Each die writes an index line, then D: lines from the die
                                // record, W: lines from its DieView and H: lines from its hold
                                // button.
                                for (int i2 = 0; i2 < gameScreen.dice.length; i2++) {
                                    GameScreen.Die die = gameScreen.dice[i2];
                                    DieView dieView = die.view;
                                    Button holdButton = die.image;
                                    diceReport.append("Dice-Index: ").append(i2).append("\n");
                                    diceReport.append("D:IChecked: ").append(die.held).append("\n");
                                    diceReport.append("D:MoveStat: ").append(die.state).append("\n");
                                    diceReport.append("D:StatTime: ").append(die.elapsed).append("\n");
                                    diceReport.append("D:Rotation: ").append(die.angle).append("\n");
                                    diceReport.append("D:UHStartX: ").append(die.originX).append("\n");
                                    diceReport.append("D:UHStartY: ").append(die.originY).append("\n");
                                    diceReport.append("D:PercPosX: ").append(die.x).append("\n");
                                    diceReport.append("D:PercPosY: ").append(die.y).append("\n");
                                    diceReport.append("W:DieValue: ").append(dieView.value).append("\n");
                                    diceReport.append("W:IVisible: ").append(dieView.isVisible()).append("\n");
                                    diceReport.append("W:IRolling: ").append(dieView.isRolling()).append("\n");
                                    diceReport.append("W:Rotation: ").append(dieView.getRotation()).append("\n");
                                    diceReport.append("W:DicePosX: ").append(dieView.getX()).append("\n");
                                    diceReport.append("W:DicePosY: ").append(dieView.getY()).append("\n");
                                    diceReport.append("W:DiceSizX: ").append(dieView.getWidth()).append("\n");
                                    diceReport.append("W:DiceSizY: ").append(dieView.getHeight()).append("\n");
                                    diceReport.append("W:DiceOrgX: ").append(dieView.getOriginX()).append("\n");
                                    diceReport.append("W:DiceOrgY: ").append(dieView.getOriginY()).append("\n");
                                    diceReport.append("H:IVisible: ").append(holdButton.isVisible()).append("\n");
                                    diceReport.append("H:IDisable: ").append(holdButton.isDisabled()).append("\n");
                                    diceReport.append("H:IChecked: ").append(holdButton.isChecked()).append("\n");
                                    // Printed as a boolean that is true only when touchable is
                                    // enabled.
                                    diceReport.append("H:ITouchab: ").append(holdButton.getTouchable() == Touchable.enabled).append("\n");
                                    // The blank separator goes only between dice, so the report
                                    // has no trailing empty line. With five dice there are four
                                    // separators.
                                    if (i2 < gameScreen.dice.length - 1) {
                                        diceReport.append("\n");
                                    }
                                }
                                // The finished report is passed to AppState.sendErrorReport, and
                                // nothing appears on screen for this row.
                                AppState.sendErrorReport(fullReport.append(diceReport.toString()).toString());
                            }
                        }
                    } else if (activeVariant == Region.Maxi) {
                        hintText = AppState.localize("HINT_BONUS_MAXI");
                    } else {
                        hintText = AppState.localize("HINT_BONUS");
                    }
                    // A null hint covers unmatched categories, index 3 and unknown indexes. An
                    // empty localized string is handled the same way, so neither backdrop nor
                    // panel is added.
                    if (hintText == null || hintText.isEmpty()) {
                        return;
                    }
                    DiceResultPanel diceInfoPanel = new DiceResultPanel(title, hintText);
                    // Kind 1 rows also show an example roll with its score
                    if (scoreRow.kind == 1) {
                        // All three values start as null. Cases with no example for the active
                        // region leave them null, and they are still passed to setDice.
                        String exampleText = null;
                        int[] dicesX = null;
                        int[] heldIndices = null;
                        // Each case gives the dice, the positions shown as held, and the score.
                        // For case 0 with five dice, the roll 1,1,1,4,5 with the three ones held
                        // scores 1+1+1 = 3. Cases 1 to 5 follow the same pattern at 6, 9, 12, 15
                        // and 18.
                        switch (DiceCategory.fromValue(scoreRow.combinationId).ordinal()) {
                            case 0:
                                // Maxi examples have six dice and the others five, so the array
                                // length follows the region.
                                dicesX = activeVariant == Region.Maxi ? new int[]{1, 1, 1, 4, 5, 6} : new int[]{1, 1, 1, 4, 5};
                                heldIndices = new int[]{0, 1, 2};
                                exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 3);
                                break;
                            case 1:
                                dicesX = activeVariant == Region.Maxi ? new int[]{2, 2, 2, 4, 5, 6} : new int[]{2, 2, 2, 4, 5};
                                heldIndices = new int[]{0, 1, 2};
                                exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 6);
                                break;
                            case 2:
                                dicesX = activeVariant == Region.Maxi ? new int[]{3, 3, 3, 4, 5, 6} : new int[]{3, 3, 3, 4, 5};
                                heldIndices = new int[]{0, 1, 2};
                                exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 9);
                                break;
                            case 3:
                                dicesX = activeVariant == Region.Maxi ? new int[]{4, 4, 4, 1, 2, 3} : new int[]{4, 4, 4, 1, 2};
                                heldIndices = new int[]{0, 1, 2};
                                exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 12);
                                break;
                            case 4:
                                dicesX = activeVariant == Region.Maxi ? new int[]{5, 5, 5, 1, 2, 3} : new int[]{5, 5, 5, 1, 2};
                                heldIndices = new int[]{0, 1, 2};
                                exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 15);
                                break;
                            case 5:
                                dicesX = activeVariant == Region.Maxi ? new int[]{6, 6, 6, 1, 2, 3} : new int[]{6, 6, 6, 1, 2};
                                heldIndices = new int[]{0, 1, 2};
                                exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 18);
                                break;
                            case 6:
                                // Only the scoring dice are held. The pair of sixes gives 6+6 =
                                // 12.
                                dicesX = activeVariant == Region.Maxi ? new int[]{6, 6, 1, 4, 5, 3} : new int[]{6, 6, 1, 4, 5};
                                heldIndices = new int[]{0, 1};
                                exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 12);
                                break;
                            case 7:
                                // Two pairs: the four held dice give 6+6+5+5 = 22.
                                dicesX = activeVariant == Region.Maxi ? new int[]{6, 6, 5, 5, 1, 3} : new int[]{6, 6, 5, 5, 1};
                                heldIndices = new int[]{0, 1, 2, 3};
                                exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 22);
                                break;
                            case 8:
                                // Three pairs has an example only in Maxi: 2+2+4+4+6+6 = 24.
                                if (activeVariant == Region.Maxi) {
                                    dicesX = new int[]{2, 2, 4, 4, 6, 6};
                                    heldIndices = new int[]{0, 1, 2, 3, 4, 5};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 24);
                                }
                                break;
                            case 9:
                                if (activeVariant == Region.Maxi) {
                                    dicesX = new int[]{6, 6, 6, 4, 5, 2};
                                    heldIndices = new int[]{0, 1, 2};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 18);
                                } else {
                                    dicesX = new int[]{6, 6, 6, 4, 5};
                                    heldIndices = new int[]{0, 1, 2};
                                    // The American example counts all five dice, 6+6+6+4+5 = 27.
                                    // The other regions count only the three held sixes, 18.
                                    exampleText = isAmerican ? AppState.formatString("HINT_SCORE_EXAMPLE", 27) : AppState.formatString("HINT_SCORE_EXAMPLE", 18);
                                }
                                break;
                            case 10:
                                if (activeVariant == Region.Maxi) {
                                    dicesX = new int[]{6, 6, 6, 6, 5, 2};
                                    heldIndices = new int[]{0, 1, 2, 3};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 24);
                                } else {
                                    dicesX = new int[]{6, 6, 6, 6, 5};
                                    heldIndices = new int[]{0, 1, 2, 3};
                                    // Four of a kind splits the same way: American shows 6*4+5 =
                                    // 29, the others 6*4 = 24.
                                    exampleText = isAmerican ? AppState.formatString("HINT_SCORE_EXAMPLE", 29) : AppState.formatString("HINT_SCORE_EXAMPLE", 24);
                                }
                                break;
                            case 11:
                                if (activeVariant == Region.Maxi) {
                                    // Five of a kind has an example only in Maxi: five held twos
                                    // give 10.
                                    dicesX = new int[]{2, 2, 2, 2, 2, 4};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 10);
                                }
                                break;
                            case 12:
                                if (activeVariant == Region.Maxi) {
                                    // In Maxi, 1 to 5 are held for 15 and the sixth die, a 3, is
                                    // left out.
                                    dicesX = new int[]{1, 2, 3, 4, 5, 3};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 15);
                                } else if (isAmerican) {
                                    dicesX = new int[]{1, 2, 3, 4, 6};
                                    heldIndices = new int[]{0, 1, 2, 3};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 30);
                                } else {
                                    dicesX = new int[]{1, 2, 3, 4, 5};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 15);
                                }
                                break;
                            case 13:
                                if (activeVariant == Region.Maxi) {
                                    dicesX = new int[]{2, 3, 4, 5, 6, 3};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 20);
                                } else if (isAmerican) {
                                    dicesX = new int[]{1, 2, 3, 4, 5};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 40);
                                } else {
                                    dicesX = new int[]{2, 3, 4, 5, 6};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 20);
                                }
                                break;
                            case 14:
                                if (activeVariant == Region.Maxi) {
                                    // Full straight has an example only in Maxi: 1 to 6 all held,
                                    // summing to 21.
                                    dicesX = new int[]{1, 2, 3, 4, 5, 6};
                                    heldIndices = new int[]{0, 1, 2, 3, 4, 5};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 21);
                                }
                                break;
                            case 15:
                                if (activeVariant == Region.Maxi) {
                                    dicesX = new int[]{6, 6, 6, 5, 5, 2};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 28);
                                } else {
                                    dicesX = new int[]{6, 6, 6, 5, 5};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    // The house 6,6,6,5,5 sums to 28, while the American example
                                    // shows 25.
                                    exampleText = isAmerican ? AppState.formatString("HINT_SCORE_EXAMPLE", 25) : AppState.formatString("HINT_SCORE_EXAMPLE", 28);
                                }
                                break;
                            case 16:
                                if (activeVariant == Region.Maxi) {
                                    // Castle has an example only in Maxi: three sixes and three
                                    // fives give 18+15 = 33.
                                    dicesX = new int[]{6, 6, 6, 5, 5, 5};
                                    heldIndices = new int[]{0, 1, 2, 3, 4, 5};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 33);
                                }
                                break;
                            case 17:
                                if (activeVariant == Region.Maxi) {
                                    // Tower has an example only in Maxi: four ones and two fours
                                    // give 4+8 = 12.
                                    dicesX = new int[]{1, 1, 1, 1, 4, 4};
                                    heldIndices = new int[]{0, 1, 2, 3, 4, 5};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 12);
                                }
                                break;
                            case 18:
                                // This test is inverted. The example applies in every region
                                // except Maxi: five fives, shown as 50.
                                if (activeVariant != Region.Maxi) {
                                    dicesX = new int[]{5, 5, 5, 5, 5};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 50);
                                }
                                break;
                            case 19:
                                if (activeVariant == Region.Maxi) {
                                    // Maxi only: six sixes, shown as 100.
                                    dicesX = new int[]{6, 6, 6, 6, 6, 6};
                                    heldIndices = new int[]{0, 1, 2, 3, 4, 5};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 100);
                                }
                                break;
                            case 20:
                                if (activeVariant == Region.Maxi) {
                                    // Chance sums every die: 1+2+4+5+6+5 = 23 in Maxi and
                                    // 1+2+4+5+6 = 18 otherwise.
                                    dicesX = new int[]{1, 2, 4, 5, 6, 5};
                                    heldIndices = new int[]{0, 1, 2, 3, 4, 5};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 23);
                                } else {
                                    dicesX = new int[]{1, 2, 4, 5, 6};
                                    heldIndices = new int[]{0, 1, 2, 3, 4};
                                    exampleText = AppState.formatString("HINT_SCORE_EXAMPLE", 18);
                                }
                                break;
                            default:
                                exampleText = null;
                                break;
                        }
                        // Called for every raw-kind-1 row, including cases where no branch filled
                        // the arrays.
                        diceInfoPanel.setDice(dicesX, heldIndices, exampleText);
                    }
                    // Every shown hint goes through this ListLayer cast, so the listener only
                    // works when the screen is one.
                    GameScreen gameScreen = ((ListLayer) this.screen).screen;
                    // One tooltip listener is created on first use and kept on the GameScreen. The
                    // backdrop and every panel share that instance.
                    if (gameScreen.tooltip == null) {
                        gameScreen.tooltip = new CardReleaseListener(gameScreen);
                    }
                    Actor footer = gameScreen.footer;
                    // A panel left open by an earlier tap is removed together with the backdrop,
                    // so at most one panel is on screen.
                    if (footer != null) {
                        // The shared listener is taken off the old panel before it leaves the
                        // screen.
                        footer.removeListener(gameScreen.tooltip);
                        gameScreen.removeActor(gameScreen.footer);
                        gameScreen.removeActor(gameScreen.hintImage);
                        // Clearing footer keeps the field matching the screen until the new panel
                        // is stored below.
                        gameScreen.footer = null;
                    }
                    // The backdrop is built once and then reused. Its listener is attached only
                    // here, so it is never added twice.
                    if (gameScreen.hintImage == null) {
                        Image hintImage = new Image(new TextureRegionDrawable(Assets.popupBackgroundDot));
                        gameScreen.hintImage = hintImage;
                        hintImage.setFillParent(true);
                        // Stretch scaling with fill-parent makes the small texture cover the whole
                        // screen.
                        hintImage.setScaling(Scaling.stretch);
                        // A touchable backdrop receives taps outside the panel and hands them to
                        // the shared listener.
                        gameScreen.hintImage.setTouchable(Touchable.enabled);
                        gameScreen.hintImage.addListener(gameScreen.tooltip);
                    }
                    // The backdrop is added before the panel so the panel draws above it.
                    gameScreen.addActor(gameScreen.hintImage);
                    diceInfoPanel.setTouchable(Touchable.enabled);
                    // The panel gets the same listener, which is removed again when a later tap
                    // replaces this panel.
                    diceInfoPanel.addListener(gameScreen.tooltip);
                    gameScreen.footer = diceInfoPanel;
                    gameScreen.addActor(diceInfoPanel);
                    // The first matching row ends the call, so the error below is never logged
                    // after a panel is shown.
                    return;
                }
            }
            // Reached only when no row's label is the target, so a listener on an unregistered
            // label only logs.
            AppLogger.error("Label not found: " + this.target.getText().toString());
        }
    }
}
