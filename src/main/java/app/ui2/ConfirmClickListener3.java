package app.ui2;

import scene.Actor;
import sceneutils.ClickListener;
import gestures.Codec;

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
    public void clicked(Actor actor, float x, float y)
    {
        final ThemeShopScreen $this = this.screen;
        // The theme shop steps back only when the previous button registers a tap.
        if (Codec.isTapped($this.prevButton))
        {
            ThemeShopScreen.step($this, true);
        }
    }
}
