/*
 * Click handler for the carousel's next arrow: when ClickGuard accepts the click for that button,
 * it pages forward via navigatePopup, which logs instead of moving past the last widget.
 */
package app.online;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class NextButtonListener extends ClickListener {
    public final CarouselScreen screen;

    public NextButtonListener(CarouselScreen screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y) {
        if (ClickGuard.accepts(this.screen.nextButton)) {
            CarouselScreen.navigatePopup(this.screen, false);
        }
    }
}
