package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Click listener that notifies the panel when a click is accepted. */
public final class ConfirmClickListener2 extends ClickListener {
    public final MessagePanel target;

    public ConfirmClickListener2(MessagePanel target) {
        super();
        this.target = target;
    }

    @Override
    public final void clicked(InputEvent actor, float x, float y) {
        // onContentChanged runs only when ClickGuard.acceptsNow() returns true.
        if (ClickGuard.acceptsNow()) {
            target.onContentChanged();
        }
    }
}
