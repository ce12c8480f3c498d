/*
 * Builds a fixed-width menu column: a rounded black background, with a vertically scrolling
 * CardListPanel above a localized new-game button. The button's texture is tinted light, mid and
 * dark for hover, press and disabled. A NewGameListener registered with the dispatcher rewrites
 * the button text on language changes. layout scales every piece from 113-wide design units to the
 * actual size.
 */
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
        NinePatch backgroundPatch = new NinePatch(Assets.roundedRectBlack, 20, 20, 20, 20);
        addActor(rootTable = new Image(new NinePatchDrawable(backgroundPatch)));
        CardListPanel cards = logo = new CardListPanel(0);
        (startButton = new ScrollPane(cards)).setScrollingDisabled(true, false);
        addActor(startButton);
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = Assets.font24;
        buttonStyle.fontColor = Color.WHITE;
        buttonStyle.disabledFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(buttonStyle, 1.0F, 0.0F);
        TextureRegion region = new TextureRegion(Assets.multitableNewGame);
        TextureRegionDrawable drawable = new TextureRegionDrawable(region);
        buttonStyle.up = drawable;
        buttonStyle.over = drawable.tint(UiHelper.colorLight);
        buttonStyle.down = drawable.tint(UiHelper.colorMid);
        buttonStyle.disabled = drawable.tint(UiHelper.colorDark);
        (newGameButton = new TextButton("", buttonStyle)).getLabel().setAlignment(1);
        newGameButton.getLabel().setWrap(true);
        addActor(newGameButton);
        // The text is also set right away, because the listener only updates it on a later
        // language change.
        NewGameListener listener = newGameListener = new NewGameListener(this);
        AppState.dispatcher.addLanguageListener(listener);
        newGameButton.setText(AppState.localize("NEW_GAME"));
    }

    @Override
    public final void layout() {
        AppLogger.debug("Layout");
        // scaleX is width over 113 and scaleY is height over getPrefHeight. For example, a
        // 226-wide menu gives scaleX 2, which puts the button at x = 22.
        float scaleX = getWidth() / 113.0F;
        float scaleY = getHeight() / getPrefHeight();
        rootTable.setSize(getWidth(), getHeight());
        TextButton button = newGameButton;
        button.setWidth((button.getPrefWidth() - 1.0F) * scaleX);
        TextButton button1 = newGameButton;
        button1.setHeight(button1.getPrefHeight() * scaleY);
        newGameButton.setX(11.0F * scaleX);
        newGameButton.setY(16.0F * scaleY);
        // The label font follows the horizontal scale; the 0.001 tolerance skips resetting it when
        // it already matches.
        if (Math.abs(newGameButton.getLabel().getFontScaleX() - scaleX) > 0.001F) {
            newGameButton.getLabel().setFontScale(scaleX, scaleX);
        }
        startButton.setWidth(newGameButton.getWidth());
        // The list matches the button's width and x. Its bottom sits 4 scaled units above the
        // button, and its top lands 18 scaled units below the menu top (button at 16, plus 4,
        // minus 38).
        startButton.setHeight(getHeight() - newGameButton.getHeight() - 38.0F * scaleY);
        startButton.setX(newGameButton.getX());
        Actor list = startButton;
        Actor buttonActor = newGameButton;
        list.setY(scaleY * 4.0F + (buttonActor.getY() + buttonActor.getHeight()));
    }

    @Override
    public final float getPrefHeight() {
        // The preferred height is the button height plus the 4 and 38 gaps plus the card list
        // height, capped at 626. A 60-high button and an 800-high list give min(626, 902) = 626.
        float buttonHeight = newGameButton.getPrefHeight() + 4.0F + 38.0F;
        return Math.min(626.0F, logo.getPrefHeight() + buttonHeight);
    }

    @Override
    public final float getPrefWidth() {
        return 113.0F;
    }
}
