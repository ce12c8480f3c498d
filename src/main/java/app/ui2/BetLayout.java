/*
 * Wraps one image button, drawn with the first mini rank image, in a widget group whose preferred
 * size is the button's preferred size. On layout the group stretches the button over its whole
 * area. Accepted taps call the overridable onBetTapped hook.
 */
package app.ui2;

import inputstate.ClickGuard;
import app.model.AppLogger;
import app.scoring.Rating;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BetLayout extends WidgetGroup {
    public final ImageButton betButton;
    /**
     * Public and mutable; this class only gives it its starting value and never reads it.
     */
    public Rating betLevel = Rating.VeryPoor;

    public BetLayout() {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.imageUp = new TextureRegionDrawable(Assets.playerRanksMini[0]);
        betButton = new ImageButton(style);
        // Taps reach onBetTapped only when ClickGuard.accepts(betButton) is true; onBetTapped is empty here
        // and subclasses can override it.
        betButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent actor, float x, float y) {
                if (ClickGuard.accepts(betButton)) {
                    onBetTapped();
                }
            }
        });
        addActor(betButton);
        // pack sets the group's size from getPrefWidth and getPrefHeight, which both read
        // betButton, so the group has a usable size before any parent lays it out.
        pack();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        betButton.setPosition(0.0F, 0.0F);
        // The button sits at the group's origin and takes the group's full width and height, so
        // whatever size a parent gives the group becomes the button's size.
        UiHelper.resizeButton(betButton, getWidth(), getHeight());
    }

    @Override
    public final float getPrefHeight() {
        return betButton.getPrefHeight();
    }

    @Override
    public final float getPrefWidth() {
        return betButton.getPrefWidth();
    }

    public void onBetTapped() {
    }
}
