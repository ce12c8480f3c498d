/*
 * Click handler for the carousel's previous arrow: when ClickGuard accepts the click for that
 * button, it pages back via navigatePopup, which logs instead of moving before the first widget.
 */
package app.online;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PrevButtonListener extends ClickListener {
    public final CarouselScreen screen;

    public PrevButtonListener(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y) {
        if (ClickGuard.accepts(this.screen.prevButton)) {
            CarouselScreen.navigatePopup(this.screen, true);
        }
    }
}
