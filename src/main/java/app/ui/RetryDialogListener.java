/*
 * Rechecks the support screen's message through isMessageValid after each key typed into the
 * field; any returned value goes unused here.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class RetryDialogListener implements TextField.TextFieldListener {
    public final SupportScreen dialog;

    public RetryDialogListener(final SupportScreen dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyTyped(TextField textField, char c) {
        this.dialog.isMessageValid();
    }
}
