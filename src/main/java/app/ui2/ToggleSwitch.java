/*
 * On/off switch widget built from a track button, a sliding knob image and two localized labels. A
 * click on the track goes through SwitchClickListener to setOn, which queues a move of the knob.
 * After the move it lays the switch out again and calls onToggled, which subclasses supply. layout
 * places every part in proportion to the base size. The preferred size comes from computeSize and
 * is cached until refreshLabels marks it dirty.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.graphics.Color;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/** Sizes are laid out against a base switch of 214 x 65. */
public class ToggleSwitch extends WidgetGroup
{
    /**
     * Knob margin in base units, scaled by width/214 in both layout and setOn.
     */
    public final float knobInset;
    public ImageButton track;
    public Image knob;
    public Label onLabel;
    public Label offLabel;
    public boolean isOn;
    /**
     * While true, layout leaves the knob's position to the running move action.
     */
    public boolean animating;
    /**
     * True until computeSize has run for the current label text.
     */
    public boolean dirty;
    public float prefHeight;
    public float prefWidth;
    
    public ToggleSwitch(final boolean isOn) {
        this.dirty = true;
        this.knobInset = 9.1f;
        this.isOn = isOn;
        final ImageButton.ImageButtonStyle trackStyle = new ImageButton.ImageButtonStyle();
        trackStyle.up = new TextureRegionDrawable(Assets.switchBorder);
        (this.track = new ImageButton(trackStyle)).addListener(new SwitchClickListener(this));
        this.addActor(this.track);
        final Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font18;
        labelStyle.fontColor = Color.WHITE;
        (this.onLabel = new Label("", labelStyle)).setAlignment(1);
        final Label onLabel = this.onLabel;
        onLabel.setTouchable(Touchable.disabled);
        this.addActor(onLabel);
        (this.offLabel = new Label("", labelStyle)).setAlignment(1);
        final Label offLabel = this.offLabel;
        offLabel.setTouchable(Touchable.disabled);
        this.addActor(offLabel);
        (this.knob = new Image(new TextureRegionDrawable(Assets.switchOption))).setTouchable(Touchable.disabled);
        this.addActor(this.knob);
        this.setOn(isOn, false);
        // refreshLabels has to come after the labels exist and before pack, so the size pack asks
        // for already includes the localized text.
        this.refreshLabels();
        this.pack();
    }
    
    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // At the base 214 x 65 size: the inset is 9.1 and the track is 177.6 x 44.85 at (9.1, 14).
        // The knob is 107 x 65 at x 0 when on or x 88.8 when off, and two 88.8-wide labels meet at
        // x 97.9.
        final float unitY = this.getHeight() / 65.0f;
        final float unitX = this.getWidth() / 214.0f;
        final float inset = unitX * this.knobInset;
        final float bottom = unitY * 14.0f;
        final float trackHeight = this.getHeight() - unitY * 6.15f - bottom;
        UiHelper.resizeButton(this.track, this.getWidth() - 4.0f * inset, trackHeight);
        this.track.setPosition(inset, bottom);
        this.knob.setWidth(this.getWidth() * 0.5f);
        this.knob.setHeight(this.getHeight());
        if (!this.animating) {
            final Image knob = this.knob;
            float knobX = 0.0f;
            if (!this.isOn) {
                // Off puts the knob at its own width minus twice the scaled inset, the same target
                // setOn moves it to.
                knobX = knob.getWidth() - 2.0f * this.knobInset * unitX;
            }
            knob.setX(knobX);
            this.knob.setY(0.0f);
        }
        final float halfTrack = this.track.getWidth() * 0.5f;
        final float labelHeight = this.getHeight() - unitY * 6.15f - bottom;
        final float middle = this.track.getX() + halfTrack;
        // The labels share the track's height rule and each takes half the track: the on label
        // ends at the track's centre and the off label starts there.
        this.onLabel.setSize(halfTrack, labelHeight);
        this.offLabel.setSize(halfTrack, labelHeight);
        this.onLabel.setPosition(middle - this.onLabel.getWidth(), bottom);
        this.offLabel.setPosition(middle, bottom);
    }

    @Override
    public final float getMinWidth() {
        // The minimum is the fixed base size, whatever the labels need.
        return 214.0f;
    }

    @Override
    public final float getMinHeight() {
        return 65.0f;
    }
    
    @Override
    public final float getPrefWidth() {
        this.computeSize();
        return this.prefWidth;
    }
    
    @Override
    public final float getPrefHeight() {
        this.computeSize();
        return this.prefHeight;
    }
    
    public final void computeSize() {
        // The result is cached: only the first call after dirty is set does any work.
        if (!this.dirty) {
            return;
        }
        this.dirty = false;
        float textWidth;
        float maxWidth;
        // Shrinks the labels until both fit.
        for (textWidth = 3.0f * Math.max(this.onLabel.getPrefWidth(), this.offLabel.getPrefWidth()); textWidth > 300.0f; textWidth = 3.0f * maxWidth) {
            final Label onLabel = this.onLabel;
            // Both labels take the on label's scale minus 0.1, so their scales stay equal. If the
            // width follows the scale, a widest label of 120 gives 360, then about 324 at 0.9 and
            // about 288 at 0.8, which ends the loop.
            final float scale = onLabel.getFontScaleX() - 0.1f;
            onLabel.setFontScale(scale, scale);
            this.offLabel.setFontScale(scale, scale);
            maxWidth = Math.max(this.onLabel.getPrefWidth(), this.offLabel.getPrefWidth());
        }
        // The width never drops below 214 and the height keeps the 214:65 ratio. A text width of
        // 288 gives 306.2 by about 93.0, while a narrow text stays at 214 by 65.
        this.prefWidth = Math.max(214.0f, textWidth + 2.0f * this.knobInset);
        this.prefHeight = 65.0f * this.prefWidth / 214.0f;
    }
    
    public final void refreshLabels() {
        this.onLabel.setText(AppState.localize("ON"));
        this.offLabel.setText(AppState.localize("OFF"));
        // The scales go back to 1 before measuring again, so a shorter new text can grow back;
        // setting dirty forces the recompute.
        this.onLabel.setFontScale(1.0f, 1.0f);
        this.offLabel.setFontScale(1.0f, 1.0f);
        this.dirty = true;
        this.computeSize();
    }
    
    public final void setOn(final boolean on, final boolean animate) {
        AppLogger.debug("State: " + on + ". CurrentState: " + this.isOn);
        // Asking for the state already held does nothing: no action, no layout and no onToggled.
        if (this.isOn == on) {
            return;
        }
        this.animating = true;
        this.isOn = on;
        final float knobTravel = this.getWidth() / 214.0f * 2.0f * this.knobInset;
        final float targetX = this.isOn ? 0.0f : (this.knob.getWidth() - knobTravel);
        // Without animation the duration is 0, but the move is still an action that runs at the
        // next act, not at once.
        final Action move = Actions.moveTo(targetX, this.knob.getY(), animate ? 0.2f : 0.0f);
        move.setTarget(this.knob);
        final ParallelAction sequence = new SequenceAction();
        sequence.addAction(move);
        // This step runs only after the move, so animating stays true until the knob is in place;
        // then layout sets its resting spot and onToggled fires.
        sequence.addAction(Actions.run(new Runnable() {
            @Override
            public final void run() {
                ToggleSwitch.this.animating = false;
                ToggleSwitch.this.layout();
                ToggleSwitch.this.onToggled();
            }
        }));
        this.addAction(sequence);
    }
    
    /** Implemented by subclasses. */
    public void onToggled() {
        // The base version throws a NullPointerException, so a subclass must override it; every
        // real state change reaches here.
        throw null;
    }
}
