/*
 * Click listener for a ThemeShopScreen's next button. When ClickGuard accepts the button, it calls
 * selectAdjacentTheme with false.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class TapToggleHandler extends ClickListener {
    public final ThemeShopScreen parent;

    public TapToggleHandler(ThemeShopScreen sv) {
        super();
        parent = sv;
    }

    @Override
    public final void clicked(InputEvent ugh, float f, float f1) {
        ThemeShopScreen screen = parent;
        if (ClickGuard.accepts(screen.nextButton)) {
            ThemeShopScreen.selectAdjacentTheme(screen, false);
        }
    }
}
