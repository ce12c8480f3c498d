/*
 * ChallengeDialog subclass that reports a choice to its ChallengeWidget. onShow sends response 1
 * and onHide sends 2, and each then disposes the dialog.
 */
package app.ui2;

import app.ui.ChallengeDialog;

public final class ResultChoiceButton extends ChallengeDialog {
    public final ChallengeWidget owner;

    public ResultChoiceButton(ChallengeWidget owner, final ChallengeDialog.ChallengeData listener) {
        super(listener);

        this.owner = owner;
    }

    @Override
    public final void onShow() {
        ChallengeWidget.respond(this.owner, 1);
        this.onDispose();
    }

    @Override
    public final void onHide() {
        ChallengeWidget.respond(this.owner, 2);
        this.onDispose();
    }
}
