/*
 * Selects its BetScreen row with animation when that row's label is clicked.
 */
package app.online;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class RowItemListener extends BetScreen.RowSelectListener {
    public final BetScreen owner;

    public RowItemListener(BetScreen owner, int index) {
        // owner.super(index) supplies the enclosing BetScreen instance that the inner
        // RowSelectListener class requires.
        owner.super(index);
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        owner.selectRow(rowIndex, true, false);
    }
}
