package app.ui;

/** Message dialog that also closes its parent screen once the flag is set. */
public final class ConfirmPopup extends MessageDialog {

    public final boolean[] confirmedFlag;
    public final EmailDialog screen;

    /**
     * @param message         message text
     * @param confirmedFlag   array whose [0] tells whether the parent screen closes too
     * @param screen          parent screen to close when the flag is set
     */
    public ConfirmPopup(String message, boolean[] confirmedFlag, EmailDialog screen) {
        super(message);
        this.confirmedFlag = confirmedFlag;
        this.screen = screen;
    }

    /**
     * Closes itself first. The parent screen also closes only if confirmedFlag[0] is true at this
     * moment, so changes made after construction are seen.
     */
    @Override
    public final void onOfferChanged() {
        this.close();
        if (confirmedFlag[0]) {
            this.screen.close();
        }
    }

    /**
     * Same rule as onOfferChanged(): the parent closes only when the shared flag is set.
     */
    @Override
    public final void onRoundChanged() {
        this.close();
        if (confirmedFlag[0]) {
            this.screen.close();
        }
    }
}
