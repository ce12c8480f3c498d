/*
 * Turns a click on the BetScreen slider into a row selection. It divides the slider height evenly
 * among the rows and animates the indicator to the row that was hit.
 */
package app.online;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ColumnDragListener extends ClickListener {
    public final BetScreen owner;

    public ColumnDragListener(BetScreen ownerRef) {
        super();
        this.owner = ownerRef;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        BetScreen owner = this.owner;
        if (ClickGuard.accepts(owner.slider)) {
            int itemCount = owner.leftColumn.size();
            // For example, a 332-high slider with 4 rows gives 83 per row, so y = 200 picks row 2.
            // A click at the very top gives 4, which is clamped to 3. With no rows the height is
            // infinite, the row becomes -1, and selectRow only logs a warning.
            float itemHeight = owner.slider.getHeight() / itemCount;
            int targetRow = (int) (y / itemHeight);
            targetRow = Math.min(itemCount - 1, targetRow);
            owner.selectRow(targetRow, true, false);
        }
    }
}
