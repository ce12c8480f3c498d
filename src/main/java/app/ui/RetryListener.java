/*
 * Calls the nickname screen's updateConfirmState after every key typed into the attached field,
 * keeping the confirm control in step with input.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class RetryListener implements TextField.TextFieldListener {
    public final NicknameScreen dialog;

    public RetryListener(final NicknameScreen dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void keyTyped(TextField textField, char c) {
        this.dialog.updateConfirmState();
    }
}
