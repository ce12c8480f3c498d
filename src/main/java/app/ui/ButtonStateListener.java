package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Keeps the confirm button's disabled state in step with the email field.
 */
public final class ButtonStateListener implements TextField.TextFieldListener {
    public final EmailDialog screen;

    public ButtonStateListener(EmailDialog screen) {
        this.screen = screen;
    }

    @Override
    public final void keyTyped(TextField textField, char c) {
        EmailDialog dialog = this.screen;
        // Re-evaluated on every call, and getEmail() must not return null or isEmpty() throws.
        boolean emailEmpty = dialog.getEmail().isEmpty();
        dialog.primaryButton.setDisabled(emailEmpty);
    }
}
