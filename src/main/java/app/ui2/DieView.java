package app.ui2;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** One die on the table: its face value and whether it is still rolling. */
public class DieView extends Actor {
    public int value;
    public boolean rolling;

    public final boolean isRolling() {
        return this.rolling;
    }

    /** Shows a face; with animate the die rolls before it settles on it. */
    public final void setValue(int value, boolean animate) {
        this.value = value;
        this.rolling = animate;
    }

    public final void setFace(int value, boolean animate) {
        setValue(value, animate);
    }

    /** Starts (or stops) the roll from face value, 0 for no face yet. */
    public final void reset(int value, boolean rolling) {
        this.value = value;
        this.rolling = rolling;
        setRotation(0F);
    }
}
