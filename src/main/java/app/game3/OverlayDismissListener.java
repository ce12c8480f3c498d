package app.game3;

import app.codec.Codec;
import app.input.ClickAdapter;
import app.scene.InputEvent;
import app.ui.BaseDialog;

public final class OverlayDismissListener extends ClickAdapter {
    public final GameScreen game;

    public OverlayDismissListener(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void onClick(final InputEvent event, final float x, final float y) {
        // Clicks are ignored unless Codec reports an interactive state.
        if (Codec.isInteractive()) {
            final BaseDialog pendingPopup = this.game.pendingPopup;
            // Only a pending popup that is currently top level is dismissed; any other popup stays
            // open.
            if (pendingPopup != null && pendingPopup.isTopLevel()) {
                if (this.game.pendingPopup != null) {
                    this.game.dismissView(this.game.pendingPopup);
                }
            }
        }
    }
}
