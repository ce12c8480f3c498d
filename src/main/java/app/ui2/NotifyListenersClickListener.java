package app.ui2;

import app.scene.TouchEvent;
import app.sceneutil.TapListener;

public final class NotifyListenersClickListener extends TapListener
{
    public final MessageDialog owner;
    
    public NotifyListenersClickListener(final MessageDialog owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final TouchEvent event, final float x, final float y) {
        final MessageDialog owner = this.owner;
        // A disabled background swallows the click; otherwise every listener gets the dialog, in
        // the order added.
        if (!owner.background.disabled) {
            for (final MessageDialog.DialogListener listener : owner.listeners) {
                listener.onAction(owner);
            }
        }
    }
}
