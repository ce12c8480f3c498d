/*
 * Dismisses the GameScreen overlay when the owner's background image is clicked. The overlay is
 * hidden and removed from the screen, which undoes what ToggleClickListener2 does.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public final class DeselectClickListener extends ClickListener {
        public final ResultsLayout owner;
        
        public DeselectClickListener(final ToolbarActor owner) {
            super();
            this.owner = owner;
        }
        
        @Override
        public final void clicked(final InputEvent event, final float x, final float y) {
            final ResultsLayout owner = this.owner;
            final Image deselectHandle = owner.background;
            // A missing background returns before the guard is asked, so ClickGuard.accepts never
            // receives null.
            if (deselectHandle == null || !ClickGuard.accepts(deselectHandle)) {
                return;
            }
            // The owner field is typed as ResultsLayout, so it is cast back to the ToolbarActor
            // the constructor received in order to reach its GameScreen.
            final GameScreen screen = ((ToolbarActor) owner).owner;
            final Actor m = screen.overlay;
            // Only a visible overlay is touched, so a click while it is already hidden does
            // nothing.
            if (m != null && m.isVisible()) {
                m.setVisible(false);
                screen.removeActor(m);
            }
        }
    }
