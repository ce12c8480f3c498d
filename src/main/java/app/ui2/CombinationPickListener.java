/*
 * Handles a tap on a score-sheet pick cell. It resolves the cell's player and the combination ID
 * of its row. For a player whose version is 1, it either asks to confirm a zero-score pick or
 * applies the bet through the screen's GameSession; for other players the tap is only logged. On
 * the confirmation path, the player and combination ID go to an ActionButton popup, and this
 * method returns without applying anything.
 */
package app.ui2;

import inputstate.ClickGuard;
import app.match.GameSession;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import app.jalnerex.Settings;
import game.service.EnumMappers;
import java.util.ArrayList;
import java.util.Iterator;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class CombinationPickListener extends ClickListener {

    public final ScoreSheetLayout owner;
    public final ScoreSheetLayout.PickCell pick;

    public CombinationPickListener(ScoreSheetLayout owner, ScoreSheetLayout.PickCell pick) {
        this.owner = owner;
        this.pick = pick;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        ScoreSheetLayout.PickCell pick = this.pick;
        if (ClickGuard.accepts(pick.button)) {
            ScoreSheetLayout table = owner;

            // pick.player is 1-based, so player 1 reads index 0 of the players list.
            PlayerProfile targetPlayer = table.players.get(pick.player - 1);
            // This yields -1 when the row is out of range or isn't a kind-1 row, and that value is
            // still passed on.
            int combinationID = combinationIDForRowAtIndex(table, pick.row);
            int pickType = pick.combinationId;

            GameScreen screen = ((ListLayer) table).screen;
            if (targetPlayer != null && targetPlayer.version == 1) {
                if (pickType == 0) {
                    // Ask for confirmation when a zero score is picked while other picks already scored
                    boolean confirm = false;
                    // Confirmation only appears when the setting is on and at least one pick on
                    // the sheet has a non-zero combinationId. With no such pick, the zero pick is
                    // applied at once.
                    if (Settings.enableZeroScoreConfirmation) {
                        Iterator<?> iterator = screen.scoreSheet.picks.iterator();
                        while (iterator.hasNext()) {
                            if (((ScoreSheetLayout.PickCell) iterator.next()).combinationId != 0) {
                                confirm = true;
                                break;
                            }
                        }
                    }
                    if (confirm) {
                        String message = AppState.localize("ZERO_SCORE_MESSAGE");
                        ActionButton dialog = new ActionButton(screen, message, targetPlayer, combinationID);
                        dialog.setIconShown(false);
                        dialog.setNotesShown(true);
                        dialog.setBonusShown(false);
                        Label title = dialog.notesLabel;
                        // Alignment 1 is libGDX's Align.center.
                        title.setAlignment(1);
                        title.setText(AppState.localize("ZERO_SCORE_TITLE"));
                        dialog.setOkLabel(AppState.localize("YES"));
                        dialog.setCancelLabel(AppState.localize("NO"));
                        AppState.showPopup(dialog, null);
                        return;
                    }
                }

                GameSession game = screen.game;
                // Picks are cleared only when applyBet reports success and the game isn't finished
                // afterwards.
                if (game.applyBet(targetPlayer, combinationID) && !game.isFinished()) {
                    screen.scoreSheet.clearPicks();
                }
            }
            else {
                AppLogger.debug("CombinationPicked. Not local player");
            }
        }
    }

    /**
     * Returns the row's combinationId when the index is in range and the row's kind is 1;
     * otherwise it logs and returns -1. For example, with three rows, both row 3 and row -1 give
     * -1.
     */
    private static int combinationIDForRowAtIndex(ScoreSheetLayout table, int row) {
        ArrayList<ScoreSheetLayout.ScoreRow> rows = table.scoreRows;

        if (row < 0 || row >= rows.size()) {
            EnumMappers.logWithValue("No CombinationID found for row: ", row);
            return -1;
        }

        ScoreSheetLayout.ScoreRow model = rows.get(row);
        if (model.kind == 1) {
            return model.combinationId;
        }
        else {
            EnumMappers.logWithValue("No CombinationID found for row: ", row);
            return -1;
        }
    }

}
