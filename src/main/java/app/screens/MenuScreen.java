/*
 * Screen whose only content is a frame animation actor sized to fill the whole screen.
 */
package app.screens;

import app.ui2.FrameAnimationActor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public final class MenuScreen extends BaseScreen {

    // --- Constructor ---
    public MenuScreen() {
        WidgetGroup slice = new FrameAnimationActor();
        slice.setFillParent(true);

        addActor(slice);
    }
}
