/*
 * Stacks six InstructionsPanel segments, numbered 1 to 6, top to bottom in a column with a fixed
 * preferred width of 603. The preferred height is the sum of the segments' preferred heights, and
 * layout gives each segment its preferred height and the group's full width.
 */
package app.ui2;

import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public final class ColumnLayout extends WidgetGroup {
    public final InstructionsPanel[] segments = new InstructionsPanel[]{
            new InstructionsPanel(1),
            new InstructionsPanel(2),
            new InstructionsPanel(3),
            new InstructionsPanel(4),
            new InstructionsPanel(5),
            new InstructionsPanel(6)
    };

    public ColumnLayout() {
        for (InstructionsPanel segment : segments) {
            addActor(segment);
        }
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // Layout starts at the top edge and moves down, so segment 1 sits highest; with heights
        // 100 and 80 in a 180-high group, the segments land at y=80 and y=0.
        float y = getHeight();
        for (InstructionsPanel segment : segments) {
            y -= segment.getPrefHeight();
            segment.setSize(getWidth(), segment.getPrefHeight());
            segment.setPosition(0.0F, y);
        }
    }

    @Override
    public final float getPrefHeight() {
        float height = 0.0F;
        for (InstructionsPanel segment : segments) {
            height += segment.getPrefHeight();
        }
        return height;
    }

    @Override
    public final float getPrefWidth() {
        return 603.0F;
    }
}
