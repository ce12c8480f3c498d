package app.ui2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import java.lang.ref.WeakReference;

/**
 * Left column of the results screen while a banner ad shows: it keeps the ad's room free and
 * places the close button (content) across its foot.
 */
public final class PredefinedMessagesPanel extends WidgetGroup {
    public WeakReference<Actor> content;

    @Override
    public final void layout() {
        Actor button = this.content == null ? null : this.content.get();
        if (button != null) {
            button.setSize(getWidth(), getHeight() * 0.3F);
            button.setPosition(getX(), getY());
        }
    }

    @Override
    public final float getPrefWidth() {
        // The width of a standard banner ad.
        return 320.0F;
    }
}
