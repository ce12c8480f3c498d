/*
 * MessageDialog that calls sendGsid on the ChallengeWidget it was built for when it closes.
 */
package app.ui2;

import app.ui.MessageDialog;

public final class RetryButton extends MessageDialog {
    public final ChallengeWidget owner;

    public RetryButton(ChallengeWidget owner, String text) {
        super(text);

        this.owner = owner;
    }

    @Override
    public final void onClose() {
        this.owner.sendGsid();
    }
}
