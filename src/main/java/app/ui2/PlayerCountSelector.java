/*
 * A four-section bar for choosing one to four players, with an indicator image that slides to the
 * chosen section. A tap picks the section under the touch point. setPlayerCount stores the count
 * and then either lays out at once or animates the indicator. In both cases it then shows the
 * first count player slots of the TrainingScreen reached through ResultScreenAction.
 */
package app.ui2;

import inputstate.ClickGuard;
import app.model.AppLogger;
import app.screens.ResultScreenAction;
import app.screens.TrainingScreen;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PlayerCountSelector extends WidgetGroup {

    public final ImageButton playerButton;
    public final Image indicator;

    /**
     * Starts at 1, which places the indicator at x 0.
     */
    public int playerCount = 1;

    public PlayerCountSelector() {
        ImageButton.ImageButtonStyle playerButtonStyle = new ImageButton.ImageButtonStyle();
        playerButtonStyle.imageUp = new TextureRegionDrawable(Assets.playersSelectBar);
        playerButton = new ImageButton(playerButtonStyle);
        playerButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlayerCountSelector self = PlayerCountSelector.this;
                if (ClickGuard.accepts(self.playerButton)) {
                    // The button is split into four equal sections. For example, on a 216-wide
                    // button, x 120 gives 120 / 54 = 2.2, which truncates to 2, so the count is 3.
                    // min caps the index at 3, so a tap at or past the right edge gives 4.
                    int playerCount = 1 + Math.min(3, (int) (x / (self.playerButton.getWidth() * 0.25f))); // each section equal
                    self.setPlayerCount(playerCount, true);
                }
            }
        });
        addActor(playerButton);

        indicator = new Image(new TextureRegionDrawable(Assets.sliderButton));
        indicator.setTouchable(Touchable.disabled);
        addActor(indicator);

        pack();
    }


    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        // All sizes come from a 245 by 85 design, scaled by the actor's actual width and height.
        final float widthFactor = getWidth() / 245;
        final float heightFactor = getHeight() / 85f;

        ImageButton button = playerButton;
        UiHelper.resizeButton(button, widthFactor * 216, heightFactor * 58);
        button.setPosition(widthFactor * 13, heightFactor * 18);

        Actor champIndicator = indicator;
        champIndicator.setSize(widthFactor * 85, heightFactor * 85);
        champIndicator.setY(0);

        // Each extra player moves the indicator 52.333332 design units, so 4 players puts it at
        // 157 times the width factor.
        final float titleWidthEven = 52.333332f;
        final float indicatorOffset = ((playerCount - 1) * titleWidthEven) * widthFactor;
        champIndicator.setX(indicatorOffset);
    }

    public final void setPlayerCount(int playerCount, boolean animated) {
        // Counts outside 1 to 4 throw. A count equal to the current one does nothing, not even a
        // slot update.
        if (playerCount < 1 || playerCount > 4) throw new IllegalArgumentException("Invalid number of players: " + playerCount);
        if (this.playerCount != playerCount) {
            this.playerCount = playerCount;

            final float titleWidthEven = 52.333332f;
            final float indicatorOffset = ((playerCount - 1) * titleWidthEven) * (getWidth() / 245);

            // Without animation, layout moves the indicator straight away, and the slots are
            // updated before the method returns.
            if (!animated) {
                layout();

                // The count shown comes from screen.sliderBar, not from this object's own field.
                TrainingScreen screen = ((ResultScreenAction) this).trainingScreen;
                int count = screen.sliderBar.playerCount;
                for (int i = 0; i != screen.playerSlots.length; i++) {
                    screen.playerSlots[i].setVisible(count > i);
                }

                return;
            }

            // In libGDX, SequenceAction extends ParallelAction, so the two actions run one after
            // the other: the 0.2-second move finishes before the slots update.
            ParallelAction group = new com.badlogic.gdx.scenes.scene2d.actions.SequenceAction();

            Actor image = indicator;
            Action action = Actions.moveTo(indicatorOffset, image.getY(), 0.2f);
            action.setTarget(image);
            group.addAction(action);

            group.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    TrainingScreen screen = ((ResultScreenAction) PlayerCountSelector.this).trainingScreen;
                    int count = screen.sliderBar.playerCount;
                    for (int i = 0; i != screen.playerSlots.length; i++) {
                        screen.playerSlots[i].setVisible(count > i);
                    }
                }
            }));

            addAction(group);
        }
    }

    @Override
    public final float getPrefHeight() {
        return 85;
    }

    @Override
    public final float getPrefWidth() {
        return 245;
    }

}
