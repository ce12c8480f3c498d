/*
 * Forwards clicks on a MessageDialog's background to each of its DialogListeners in list order,
 * and drops them while that background button is disabled.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class NotifyListenersClickListener extends ClickListener
{
    public final MessageDialog owner;
    
    public NotifyListenersClickListener(final MessageDialog owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        final MessageDialog owner = this.owner;
        if (!owner.background.isDisabled()) {
            // The listener list is walked with its own iterator, so a listener must not add or
            // remove dialog listeners from inside onAction.
            for (final MessageDialog.DialogListener listener : owner.listeners) {
                listener.onAction(owner);
            }
        }
    }
}
