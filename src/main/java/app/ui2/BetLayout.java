package app.ui2;

import app.model.AppLogger;
import app.scoring.Rating;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;

public class BetLayout extends e2.s_2 {
    public final e2.f_2 betButton;
    public Rating betLevel = Rating.VeryPoor;

    public BetLayout() {
        e2.f_2.a_2 style = new e2.f_2.a_2();
        style.l = new f2.o_2(Assets.spriteSetW[0]);
        betButton = new e2.f_2(style);
        // Taps reach onBetTapped only when g2.g_2.q accepts the button; onBetTapped is empty here
        // and subclasses can override it.
        betButton.k(new f2.f_2() {
            @Override
            public final void l(c2.f_2 actor, float x, float y) {
                if (g2.g_2.q(betButton)) {
                    onBetTapped();
                }
            }
        });
        N(betButton);
        a0();
    }

    @Override
    public final void Z() {
        AppLogger.verbose("Layout");
        betButton.B(0.0F, 0.0F);
        // The button is placed at the origin and fills the whole layout box.
        UiHelper.resizeButton(betButton, k, l_3);
    }

    @Override
    public final float c() {
        return betButton.c();
    }

    @Override
    public final float f() {
        return betButton.f();
    }

    public void onBetTapped() {
    }
}
