package app.ui2;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;

/**
 * The main menu of the application.
 */
public final class MainMenuScreen extends e2.s_2 {
    public e2.e rootTable;
    public CardListPanel logo;
    public e2.l_2 startButton;
    public e2.o_2 newGameButton;
    public NewGameListener newGameListener;

    /**
     * Creates a new main menu.
     */
    public MainMenuScreen() {
        w1.f_2 backgroundPatch = new w1.f_2(Assets.menuBackground, 20, 20, 20, 20);
        N(rootTable = new e2.e(new f2.k_2(backgroundPatch)));
        CardListPanel cards = logo = new CardListPanel(0);
        (startButton = new e2.l_2(cards)).e0();
        N(startButton);
        e2.o_2.a_2 buttonStyle = new e2.o_2.a_2();
        buttonStyle.l = Assets.labelFont;
        buttonStyle.m = v1.a_2.e;
        buttonStyle.p = v1.a_2.f;
        UiHelper.setLabelStyleSize(buttonStyle, 1.0F, 0.0F);
        w1.x_2 region = new w1.x_2(Assets.menuButtonTexture);
        f2.o_2 drawable = new f2.o_2(region);
        buttonStyle.a = drawable;
        buttonStyle.c = drawable.l(UiHelper.colorLight);
        buttonStyle.b = drawable.l(UiHelper.colorMid);
        buttonStyle.d = drawable.l(UiHelper.colorDark);
        (newGameButton = new e2.o_2("", buttonStyle)).u0.Q(1);
        newGameButton.u0.U(true);
        N(newGameButton);
        NewGameListener listener = newGameListener = new NewGameListener(this);
        AppState.dispatcher.addLanguageListener(listener);
        newGameButton.r0(AppState.localize("NEW_GAME"));
    }

    /**
     * Layout uses a design width of 113, matching f(), and a design height from c(). Positions
     * such as 11 and 16 are in design units.
     */
    @Override
    public final void Z() {
        AppLogger.debug("Layout");
        float scaleX = k / 113.0F;
        float scaleY = l_3 / c();
        rootTable.E(k, l_3);
        e2.o_2 button = newGameButton;
        button.G((button.f() - 1.0F) * scaleX);
        e2.o_2 button1 = newGameButton;
        button1.A(button1.c() * scaleY);
        newGameButton.H(11.0F * scaleX);
        newGameButton.I(16.0F * scaleY);
        // The button label is rescaled only when u0.G differs from scaleX by more than 0.001.
        if (Math.abs(newGameButton.u0.G - scaleX) > 0.001F) {
            newGameButton.u0.R(scaleX, scaleX);
        }
        startButton.G(newGameButton.k);
        // The logo holder fills the height above the button, less 38 scaled units, and starts 4
        // scaled units above the button's top.
        startButton.A(l_3 - newGameButton.l_3 - 38.0F * scaleY);
        startButton.H(newGameButton.i_2);
        c2.b_2 list = startButton;
        c2.b_2 buttonActor = newGameButton;
        list.I(scaleY * 4.0F + (buttonActor.j + buttonActor.l_3));
    }

    /**
     * Preferred height is logo + button + 4 gap + 38 top margin, capped at 626. Example: logo 500
     * and button 100 give 642, so 626 is returned.
     */
    @Override
    public final float c() {
        float buttonHeight = newGameButton.c() + 4.0F + 38.0F;
        return Math.min(626.0F, logo.c() + buttonHeight);
    }

    @Override
    public final float f() {
        return 113.0F;
    }
}
