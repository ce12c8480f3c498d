/*
 * Shows a vertically scrolling stack of cards, each paired with a label, inside a ScrollPane. The
 * outer layout sets the inner RowList's width, which recomputes the list's content height, and
 * then uses that value as the list's own height so the pane can scroll it. RowList narrows each
 * card and label to at most 82% of its width and stacks them from the bottom up. Opponent entries
 * sit on the left and all others on the right.
 */
package app.ui2;

import app.model.AppLogger;
import java.util.ArrayList;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public final class ScoreOverlay extends WidgetGroup {

    public final RowList rows;
    public final ScrollPane scrollPane;

    public ScoreOverlay() {
        rows = new RowList();
        scrollPane = new ScrollPane(rows);
        // Only vertical scrolling is allowed, and overscroll is enabled only on the vertical axis.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setOverscroll(false, true);

        addActor(scrollPane);
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        RowList list = rows;
        // setWidth runs first because its override recomputes contentHeight, and A reads that value on
        // the next line.
        list.setWidth(getWidth());
        list.setHeight(list.contentHeight);

        scrollPane.setSize(getWidth(), getHeight());
        scrollPane.setPosition(0, 0);
    }


    public final class RowList extends WidgetGroup {

        /**
         * layout reads labels.get(i) for each card i, so labels must hold at least as many entries
         * as cards.
         */
        public final ArrayList<TextLabelPanel> cards = new ArrayList<>();
        public final ArrayList<Label> labels = new ArrayList<>();
        /**
         * Computed by updateHeight, then read by the outer layout and by getPrefHeight.
         */
        public float contentHeight;

        @Override
        public final void setWidth(float width) {
            super.setWidth(width);
            updateHeight();
        }

        /**
         * Each label sits below its card. y starts at 20, the label takes its preferred height,
         * the card goes directly above it, and a 16 px gap follows. Entries with platformType 1
         * sit 10 px from the left edge, and the rest sit 10 px from the right edge.
         */
        @Override
        public final void layout() {
            AppLogger.verbose("Layout");

            shrinkToFit();

            ArrayList<TextLabelPanel> cards = this.cards;
            float offsetY = 20;
            // Rows are stacked from the last entry upwards
            for (int i = cards.size() - 1; i >= 0; i--) {
                Label label = labels.get(i);
                TextLabelPanel card = cards.get(i);

                boolean isOpponent = (card.platformType == 1);

                label.setHeight(label.getPrefHeight());
                label.setPosition(isOpponent ? 10 : getWidth() - label.getWidth() - 10, offsetY);

                offsetY += label.getHeight();

                card.setHeight(card.getPrefHeight());
                float offsetX = (isOpponent) ? 10 : getWidth() - card.getWidth() - 10;
                card.setPosition(offsetX, offsetY);

                offsetY += card.getHeight() + 16;
            }
        }

        @Override
        public final float getPrefHeight() {
            return contentHeight;
        }

        @Override
        public final float getPrefWidth() {
            // Follows the parent's width, or 0 while the list has no parent.
            return (getParent() == null) ? 0 : getParent().getWidth();
        }

        /**
         * Adds 40 px of padding, every card and label height, and a 16 px gap between cards. For
         * example, two 100-high cards with 20-high labels give 40 + 200 + 40 + 16 = 296.
         */
        public final void updateHeight() {
            shrinkToFit();

            contentHeight = 40;
            for (TextLabelPanel card : cards) {
                contentHeight += card.getPrefHeight();
            }
            for (Label label : labels) {
                contentHeight += label.getPrefHeight();
            }
            if (cards.size() > 1) {
                contentHeight += (cards.size() - 1) * 16;
            }
        }

        public final void shrinkToFit() {
            // A 500-wide list caps cards and labels at 410 px; items with narrower preferred
            // widths keep them.
            final float minPadding = 0.18f;
            float maxWidth = getWidth() * (1 - minPadding);

            for (TextLabelPanel card : cards) {
                card.setWidth(Math.min(card.getPrefWidth(), maxWidth));
            }
            for (Label label : labels) {
                label.setWidth(Math.min(label.getPrefWidth(), maxWidth));
            }
        }

    }

}
