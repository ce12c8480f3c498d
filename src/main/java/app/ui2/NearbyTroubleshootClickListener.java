package app.ui2;

import app.game3.GameScreen;
import app.jalnerex.AppState;
import app.screens.NearbyGameDialog;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

/**
 * Tap on the no-devices message of the nearby lobby: opens the instructions, which explain how
 * nearby play finds other devices.
 */
public final class NearbyTroubleshootClickListener extends ClickListener {
    public final NearbyGameDialog dialog;

    public NearbyTroubleshootClickListener(NearbyGameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        GameScreen game = AppState.mainScreen;
        if (ClickGuard.accepts(this.dialog.message) && game != null) {
            game.showView(game.promoView);
        }
    }
}
