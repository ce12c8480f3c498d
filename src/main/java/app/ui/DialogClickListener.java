package app.ui;

import app.input.Codec;

public final class DialogClickListener extends f2.f_2 {

    public final ChallengeDialog dialog;

    public DialogClickListener(ChallengeDialog pDlg) {
        this.dialog = pDlg;
    }

    @Override
    public final void l(c2.f_2 pActor, float pX, float pY) {
        ChallengeDialog dlg = dialog;
        if (Codec.canClick(dlg.rejectButton))  dlg.onHide();
    }
}
