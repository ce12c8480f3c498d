package app.ui2;

import common.Codec;
import f2.f_2;

/**
 * Click handler for the theme shop. It changes the page only when nextButton passes
 * Codec.isClickable.
 */
public final class TapToggleHandler extends f_2 {
    public final ThemeShopScreen parent;

    public TapToggleHandler(ThemeShopScreen sv) {
        super();
        parent = sv;
    }

    @Override
    public final void l(c2.f_2 ugh, float f, float f1) {
        ThemeShopScreen screen = parent;
        if (Codec.isClickable(screen.nextButton)) {
            ThemeShopScreen.changePage(screen, false);
        }
    }
}
