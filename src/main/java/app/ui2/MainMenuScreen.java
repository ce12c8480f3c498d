package app.ui2;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The main menu of the application.
 */
public final class MainMenuScreen extends WidgetGroup {
    public Image rootTable;
    public CardListPanel logo;
    public ScrollPane startButton;
    public TextButton newGameButton;
    public NewGameListener newGameListener;

    /**
     * Creates a new main menu.
     */
    public MainMenuScreen() {
        NinePatch backgroundPatch = new NinePatch(Assets.menuBackground, 20, 20, 20, 20);
        N(rootTable = new Image(new NinePatchDrawable(backgroundPatch)));
        CardListPanel cards = logo = new CardListPanel(0);
        (startButton = new ScrollPane(cards)).e0();
        N(startButton);
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.l = Assets.labelFont;
        buttonStyle.m = Color.WHITE;
        buttonStyle.p = Color.f;
        UiHelper.setLabelStyleSize(buttonStyle, 1.0F, 0.0F);
        TextureRegion region = new TextureRegion(Assets.menuButtonTexture);
        TextureRegionDrawable drawable = new TextureRegionDrawable(region);
        buttonStyle.a = drawable;
        buttonStyle.c = drawable.l(UiHelper.colorLight);
        buttonStyle.b = drawable.l(UiHelper.colorMid);
        buttonStyle.d = drawable.l(UiHelper.colorDark);
        (newGameButton = new TextButton("", buttonStyle)).u0.Q(1);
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
        TextButton button = newGameButton;
        button.G((button.f() - 1.0F) * scaleX);
        TextButton button1 = newGameButton;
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
        Actor list = startButton;
        Actor buttonActor = newGameButton;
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
