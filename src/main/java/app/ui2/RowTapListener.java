/*
 * Handles taps on a challenge row, but only when ClickGuard accepts the widget's message box. For
 * a game whose sequence is 1, it copies the row's game info into a ChallengeData, where a null
 * opponent name becomes an empty string, and shows it in a ResultChoiceButton popup. Any other row
 * is passed to ChallengeWidget.handleAction, and only while its action button is visible.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.ui.ChallengeDialog;
import inputstate.ClickGuard;
import app.jalnerex.AppState;

public final class RowTapListener extends ClickListener {

    public final ChallengeWidget screen;

    public RowTapListener(ChallengeWidget screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (ClickGuard.accepts(screen.messageBox)) {
            if (screen.gameInfo.sequence == 1) {
                ChallengeDialog.ChallengeData data = new ChallengeDialog.ChallengeData();
                // The popup data is always built as the hosting side with no opponent attached.
                data.hasOpponent = false;
                data.isHost = true;
                data.challengeId = screen.gameInfo.opponentId;
                data.avatarIndex = screen.gameInfo.rank;
                data.opponentName = screen.gameInfo.opponentName!=null ? screen.gameInfo.opponentName : "";
                data.stakesAmount = screen.gameInfo.note;
                data.stakesType = screen.gameInfo.wins;
                data.stakes = screen.gameInfo.variant;
                AppState.showPopup(new ResultChoiceButton(screen, data), null);
            }
            else if (screen.actionButton.isVisible()) {
                ChallengeWidget.handleAction(screen);
            }
        }
    }
}
