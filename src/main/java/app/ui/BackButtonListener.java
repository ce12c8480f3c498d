/*
 * Text field listener that asks the registration screen to recompute its submit state after every
 * typed key.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class BackButtonListener implements TextField.TextFieldListener {
    public final RegisterScreen screen;

    public BackButtonListener(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void keyTyped(TextField textField, char c) {
        screen.updateSubmitState();
    }
}
