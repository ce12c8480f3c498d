/*
 * Click listener for the theme shop's previous button: when the click guard accepts that button,
 * it calls selectAdjacentTheme on the screen with true.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

/**
 * Steps the theme shop when its previous button is tapped.
 */
public final class ConfirmClickListener3 extends ClickListener
{
    public final ThemeShopScreen screen;


    public ConfirmClickListener3(ThemeShopScreen screen)
    {
        this.screen = screen;
    }


    @Override
    public void clicked(InputEvent actor, float x, float y)
    {
        final ThemeShopScreen $this = this.screen;
        // The guard is given prevButton itself, not the event's actor, so this listener only
        // behaves as intended on that button.
        if (ClickGuard.accepts($this.prevButton))
        {
            ThemeShopScreen.selectAdjacentTheme($this, true);
        }
    }
}
