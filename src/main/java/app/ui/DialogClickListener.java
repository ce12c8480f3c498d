/*
 * Click handler for a ChallengeDialog that calls the dialog's onHide only when ClickGuard accepts
 * the click for its rejectButton; clicks it rejects do nothing.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class DialogClickListener extends ClickListener {

    public final ChallengeDialog dialog;

    public DialogClickListener(ChallengeDialog pDlg) {
        this.dialog = pDlg;
    }

    @Override
    public final void clicked(InputEvent pActor, float pX, float pY) {
        ChallengeDialog dlg = dialog;
        if (ClickGuard.accepts(dlg.rejectButton))  dlg.onHide();
    }
}
