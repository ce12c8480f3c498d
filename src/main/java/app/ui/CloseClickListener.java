/*
 * Forfeit click handler for an online game context: once ClickGuard accepts the forfeit button, it
 * queues a Timer around QuitConfirmCallback with arguments 0.1 and 0, then closes the context.
 */
package app.ui;

import inputstate.ClickGuard;
import app.model.Timer;
import app.screens.OnlineModeContext;
import app.screens.QuitConfirmCallback;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class CloseClickListener extends ClickListener {
    public final GameResultPanel dialog;

    public CloseClickListener(final OnlineModeContext dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        final GameResultPanel dialog = this.dialog;
        if (ClickGuard.accepts(dialog.forfeitButton)) {
            // The field holds the OnlineModeContext given to the constructor; this cast restores
            // that type.
            final OnlineModeContext onlineModeContext = (OnlineModeContext) dialog;
            AppState.actionQueue.add(new Timer(new QuitConfirmCallback(onlineModeContext), 0.1f, 0.0f));
            onlineModeContext.close();
        }
    }
}
