package app.ui2;

import app.model.AppLogger;
import app.screens.TrainingPlayerSelector;
import app.screens.TrainingScreen;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;

/**
 * Bar with four equal sections that picks 1 to 4 players. The indicator moves to the chosen
 * section.
 */
public class PlayerCountSelector extends e2.s_2 {

    public final e2.f_2 playerButton;
    public final e2.e indicator;

    public int playerCount = 1;

    public PlayerCountSelector() {
        e2.f_2.a_2 playerButtonStyle = new e2.f_2.a_2();
        playerButtonStyle.l = new f2.o_2(Assets.playerCountBar);
        playerButton = new e2.f_2(playerButtonStyle);
        playerButton.k(new f2.f_2() {
            @Override
            public void l(c2.f_2 event, float x, float y) {
                PlayerCountSelector self = PlayerCountSelector.this;
                if (g2.g_2.q(self.playerButton)) {
                    // Tap x is split into quarters: a 216 button tapped at x 120 gives count 3.
                    // The min caps a tap past the right edge at 4.
                    int playerCount = 1 + Math.min(3, (int) (x / (self.playerButton.k * 0.25f))); // each section equal
                    self.setPlayerCount(playerCount, true);
                }
            }
        });
        N(playerButton);

        indicator = new e2.e(new f2.o_2(Assets.playerCountIndicator));
        indicator.f = 2;
        N(indicator);

        a0();
    }


    @Override
    public final void Z() {
        AppLogger.verbose("Layout");

        // Design size is 245 by 85, scaled to k and l_3.
        final float widthFactor = k / 245;
        final float heightFactor = l_3 / 85f;

        e2.f_2 button = playerButton;
        UiHelper.resizeButton(button, widthFactor * 216, heightFactor * 58);
        button.B(widthFactor * 13, heightFactor * 18);

        c2.b_2 champIndicator = indicator;
        champIndicator.E(widthFactor * 85, heightFactor * 85);
        champIndicator.I(0);

        // Each step is 52.333332 design units, so count 4 sits at 157.
        final float titleWidthEven = 52.333332f;
        final float indicatorOffset = ((playerCount - 1) * titleWidthEven) * widthFactor;
        champIndicator.H(indicatorOffset);
    }

    public final void setPlayerCount(int playerCount, boolean animated) {
        // Counts outside 1 to 4 throw before any state changes.
        if (playerCount < 1 || playerCount > 4) throw new IllegalArgumentException("Invalid number of players: " + playerCount);
        // An unchanged count does nothing, not even animate.
        if (this.playerCount != playerCount) {
            this.playerCount = playerCount;

            final float titleWidthEven = 52.333332f;
            final float indicatorOffset = ((playerCount - 1) * titleWidthEven) * (k / 245);

            // Without animation, layout runs now and slots update at once. Otherwise the indicator
            // moves over 0.2 s and slots update after.
            if (!animated) {
                Z();

                TrainingScreen screen = ((TrainingPlayerSelector) this).screen;
                int count = screen.playerSelector.playerCount;
                // Slot i is shown when count > i.
                for (int i = 0; i != screen.playerSlots.length; i++) {
                    screen.playerSlots[i].g = count > i;
                }

                return;
            }

            d2.c_2 group = new d2.f_2();

            c2.b_2 image = indicator;
            c2.a_2 action = g9.e.k(indicatorOffset, image.j, 0.2f);
            action.c(image);
            group.d(action);

            group.d(g9.e.m(new Runnable() {
                @Override
                public void run() {
                    TrainingScreen screen = ((TrainingPlayerSelector) PlayerCountSelector.this).screen;
                    int count = screen.playerSelector.playerCount;
                    for (int i = 0; i != screen.playerSlots.length; i++) {
                        screen.playerSlots[i].g = count > i;
                    }
                }
            }));

            j(group);
        }
    }

    @Override
    public final float c() {
        return 85;
    }

    @Override
    public final float f() {
        return 245;
    }

}
