/*
 * Stacks child widgets in a single column from the top down. The constructor's kind picks the row
 * spacing and which branch layout() takes. Kind 0 lays out SummaryRow cards scaled to the panel.
 * Any other kind lays out HeaderPanel rows 51 units tall. Callers fill the list through setItems,
 * which measures the rows into maxWidth and totalHeight and then runs layout. getPrefWidth and
 * getPrefHeight return those cached values, so they are only as current as the last measure call.
 */
package app.ui2;

import app.model.AppLogger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public final class CardListPanel extends WidgetGroup {
    public final int kind;

    /**
     * The gap between neighbouring rows. For kind 1 it is -4, so each row overlaps the previous
     * one by 4 units before scaling.
     */
    public final float spacing;
    public List items;
    public float maxWidth;
    public float totalHeight;

    /**
     * Only the default branch creates the list. For kind 1, items stays null until the first
     * setItems, so that first call skips the removal pass.
     */
    public CardListPanel(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                spacing = -4.0F;
                break;
            default:
                spacing = 8.0F;
                items = new ArrayList();
        }
    }

    /**
     * Every HeaderPanel row counts as 429 wide and 51 tall, whatever its real size. For example, 3
     * rows of kind 1 give 3*51 + (-4)*2 = 145; with the default spacing of 8 they give 153 + 16 =
     * 169. A null or empty list leaves both sizes at 0.
     */
    public final void measureRows() {
        maxWidth = 0;
        totalHeight = 0;
        if (items != null && !items.isEmpty()) {
            for (HeaderPanel item : (List<HeaderPanel>) items) {
                maxWidth = Math.max(maxWidth, 429.0F);
                totalHeight += 51.0F;
            }
            totalHeight += spacing * (items.size() - 1);
        }
    }

    /**
     * Measures SummaryRow cards from their own preferred sizes. Unlike measureRows, it has no null
     * check, so items must already be a list.
     */
    public final void measureCards() {
        maxWidth = 0;
        totalHeight = 0;
        if (!items.isEmpty()) {
            for (SummaryRow item : (List<SummaryRow>) items) {
                maxWidth = Math.max(maxWidth, item.getPrefWidth());
                totalHeight += item.getPrefHeight();
            }
            totalHeight += spacing * (items.size() - 1);
        }
    }

    /**
     * Both preferred-size methods ignore kind and return the values cached by the last measureRows
     * or measureCards call.
     */
    @Override
    public final float getPrefHeight() {
        switch (kind) {
            case 0:
            default:
                return totalHeight;
        }
    }

    @Override
    public final float getPrefWidth() {
        switch (kind) {
            case 0:
                return maxWidth;
            default:
                return maxWidth;
        }
    }

    @Override
    public final void layout() {
        switch (kind) {
            case 0: {
                AppLogger.verbose("Layout");
                // scalex stretches each card's width and also its height, keeping the card's
                // aspect ratio. scaley only scales the gap between cards.
                float scalex = getWidth() / getPrefWidth();
                float scaley = getHeight() / getPrefHeight();

                float spacing = this.spacing * scaley;

                float startY = getHeight();

                Iterator cardIterator = items.iterator();
                while (cardIterator.hasNext()) {
                    SummaryRow item = (SummaryRow) cardIterator.next();
                    item.setWidth(item.getPrefWidth() * scalex);
                    item.setHeight(item.getPrefHeight() * scalex);
                    item.setX(getWidth() * .5F - item.getWidth() * .5F);
                    item.setY(startY - item.getHeight());
                    startY = item.getY() - spacing;
                }

                return;
            }
            default: {
                AppLogger.verbose("Layout");
                if (items != null && !items.isEmpty()) {
                    // The 51-unit row height is not scaled; only the gap is. For example, a
                    // 290-tall panel with a preferred height of 145 (3 rows of kind 1) gives scale
                    // 2 and a gap of -8. Rows then land at y 239, 196 and 153.
                    float scale = getHeight() / getPrefHeight();
                    float startY = getHeight();
                    float rowSpacing = spacing * scale;

                    Iterator rowIterator = items.iterator();
                    while (rowIterator.hasNext()) {
                        HeaderPanel item = (HeaderPanel) rowIterator.next();
                        // startY is the bottom of the previous row less the scaled gap. The first
                        // row is placed 51 below the panel's top edge.
                        float rowY = startY - 51;
                        item.setSize(getWidth(), 51);
                        item.setPosition(0, rowY);
                        startY = rowY - rowSpacing;
                    }

                    return;
                }

                return;
            }
        }
    }

    /**
     * newItems must not be null and must hold only HeaderPanel instances, because both are used
     * without checks. Old rows are removed as actors before the new ones are added.
     */
    public final void setItems(List newItems) {
        if (items != null) {
            Iterator oldIterator = items.iterator();

            while (oldIterator.hasNext()) {
                HeaderPanel item = (HeaderPanel) oldIterator.next();
                removeActor(item);
            }

            // Clearing the list first drops the cached sizes to 0 and runs a layout with no rows
            // before the new list is attached.
            items = null;
            measureRows();
            layout();
        }

        // The caller's list is stored as it is, not copied.
        items = newItems;
        Iterator newIterator = newItems.iterator();

        while (newIterator.hasNext()) {
            HeaderPanel item = (HeaderPanel) newIterator.next();
            addActor(item);
        }

        measureRows();
        layout();
    }
}
