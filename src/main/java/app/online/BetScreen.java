/*
 * Builds a picker panel: a slider button, an indicator image that slides to the chosen row, a
 * title, and one or two columns of labels filled from a Payouts result. refresh rebuilds the
 * labels for the current mode, either one bet column or paired score and multiplier columns
 * filtered by oddsFormat. createRows and layoutRows place the labels, and selectRow moves the
 * indicator and reports changes through onSelectionChanged. All sizes are designed for a 220 by
 * 372 panel and multiplied by scaleX and scaleY, which layout recomputes. Clicks reach selectRow
 * through ColumnDragListener on the slider and RowItemListener on each label.
 */
package app.online;

import util.IntArrays;
import app.game.Payouts;
import app.model.AppLogger;
import app.rules.Region;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class BetScreen extends WidgetGroup {
    public ArrayList<Payouts.Bet> entryItems;
    /**
     * Despite the name, this is used vertically: it is the slider's unscaled height (332) and the
     * Y where the title starts, which leaves 40 units for the title up to the 372 preferred
     * height.
     */
    public final float panelWidth;
    public Image indicator;
    /**
     * Ratio of the actual size to the 220 by 372 design size. layout sets it, and every position
     * and font scale is multiplied by it.
     */
    public float scaleX;
    public float scaleY;
    public Region oddsFormat;
    /**
     * True while the slide animation started by selectRow runs. A forced reselect of the same row
     * returns early during that time.
     */
    public boolean animating;
    public ImageButton slider;
    public int mode;
    /**
     * Row under the indicator, or -1 when there is none; row 0 is the bottom row. layoutRows and
     * refresh draw this row's labels at 1.1 font scale.
     */
    public int selectedIndex;
    public final Color textColor = UiHelper.colorDark;
    public Label titleLabel;
    public ArrayList<Payouts.Multiplier> scoreItems;
    public ArrayList<Label> leftColumn;
    public ArrayList<Label> rightColumn;
    public Payouts result;

    /**
     * Base for the per-row click listeners; it remembers the index the label had when it was
     * created.
     */
    public class RowSelectListener extends ClickListener {
        public final int rowIndex;

        public RowSelectListener(int rowIndex) {
            super();
            this.rowIndex = rowIndex;
        }
    }

    public BetScreen() {
        super();
        boolean settingsInitialized = Settings.loaded;
        oddsFormat = Region.American;
        mode = 1;
        selectedIndex = -1;
        panelWidth = 332.0F;
        scaleX = 1.0F;
        scaleY = 1.0F;
        animating = false;
        leftColumn = new ArrayList<>();
        rightColumn = new ArrayList<>();
        ImageButton.ImageButtonStyle sliderStyle = new ImageButton.ImageButtonStyle();
        TextureRegionDrawable sliderBackground = new TextureRegionDrawable(Assets.sliderBackground);
        sliderStyle.imageUp = sliderBackground;
        // The disabled image is the same texture tinted dark, and it shows when applyTheme
        // disables the slider.
        sliderStyle.imageDisabled = sliderBackground.tint(textColor);
        ImageButton sliderActor = new ImageButton(sliderStyle);
        slider = sliderActor;
        addActor(sliderActor);
        Image indicatorActor = new Image(new TextureRegionDrawable(Assets.sliderButton));
        indicator = indicatorActor;
        // The indicator is added after the slider and so sits on top of it. Ignoring touches lets
        // taps fall through to the slider's listener.
        indicatorActor.setTouchable(Touchable.disabled);
        addActor(indicatorActor);
        // Unscaled starting positions; layout replaces them once the real size is known.
        slider.setPosition(74.0F, 0.0F);
        indicator.setPosition(76.0F, 10.0F);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font38;
        style.fontColor = Color.WHITE;
        Label label = new Label("", style);
        titleLabel = label;
        label.setTouchable(Touchable.disabled);
        label.setAlignment(1);
        addActor(titleLabel);
        slider.addListener(new ColumnDragListener(this));
    }

    @Override
    public final void layout() {
        AppLogger.debug("Layout");
        // Clamped at 0.01 so a zero-size panel cannot drive the scales to zero. For example, a
        // width of 440 gives scaleX 2.
        scaleX = Math.max(0.01F, getWidth() / 220.0F);
        scaleY = Math.max(0.01F, getHeight() / 372.0F);
        titleLabel.setSize(getWidth(), 40.0F * scaleY);
        titleLabel.setPosition(0.0F, scaleY * panelWidth);
        UiHelper.resizeButton(slider, 68.0F * scaleX, panelWidth * scaleY);
        slider.setPosition(74.0F * scaleX, 0.0F);
        indicator.setX(76.0F * scaleX);
        indicator.setWidth(indicator.getPrefWidth() * scaleX);
        indicator.setHeight(indicator.getPrefHeight() * scaleY);
        // Snaps the indicator back to the selected row at the new scale, without animation. When
        // selectedIndex is -1, selectRow only logs a warning.
        selectRow(selectedIndex, false, true);
        if (indicator.getY() < 0.0F) {
            indicator.setY(0.0F);
        }
        layoutRows(leftColumn);
        layoutRows(rightColumn);
    }

    /**
     * Creates count new labels for one column and replaces that column's list. Old labels are not
     * removed here, so refresh removes them first. Listeners are attached after layout, each with
     * its own row index.
     */
    public final void createRows(int count, boolean left) {
        ArrayList<Label> newItems = new ArrayList<>(count);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font24;
        style.fontColor = Color.WHITE;
        // In libGDX Align bits, 1 centers vertically. The left column is right-aligned (16) and
        // the right column left-aligned (8), so both columns face the slider between them.
        int alignment = 1 | (left ? 16 : 8);

        for (int i = 0; i != count; ++i) {
            Label label = new Label("Label", style);
            label.setTouchable(Touchable.enabled);
            label.setAlignment(alignment);
            newItems.add(label);
            addActor(label);
        }

        if (left) {
            leftColumn = newItems;
        } else {
            rightColumn = newItems;
        }
        layoutRows(leftColumn);
        layoutRows(rightColumn);

        for (int i = 0; i != newItems.size(); ++i) {
            RowSelectListener listener = new RowItemListener(this, i);
            newItems.get(i).addListener(listener);
        }
    }

    @Override
    public final float getPrefHeight() {
        return 372.0F;
    }

    /**
     * Spreads rows evenly: each row is 40 units tall, the first starts 28 from the bottom, and the
     * gaps share what is left of 332 after a 42-unit margin. With 4 rows, remaining = 332 - 42 -
     * 160 = 130 and spacing = 130 / 3 ≈ 43.3. The rows then start at 28, 111.3, 194.7 and 278, and
     * the top one ends at 318. A single row multiplies spacing by zero and sits at 28.
     */
    public final void layoutRows(List<Label> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        int count = items.size();
        float itemHeight = 40.0F;
        float totalHeight = count * itemHeight;
        float remaining = panelWidth - 42.0F - totalHeight;
        float labelWidth = 80.0F * scaleX;
        float labelHeight = itemHeight * scaleY;
        // The left column spans 0 to 80 design units. The right column starts at 140 and so ends
        // at 220, the full width.
        float xOffset = items == leftColumn ? 0.0F : 140.0F * scaleX;
        float spacing = count > 1 ? remaining / (count - 1) : remaining;
        float baseY = 28.0F;

        for (int i = 0; i != items.size(); ++i) {
            // The selected row is enlarged by 10 percent on top of the panel scale.
            float scale = selectedIndex == i ? 1.1F : 1.0F;
            float targetScaleX = scale * scaleX;
            float targetScaleY = scale * scaleY;
            Label item = items.get(i);

            // Each axis is reset only when it differs by more than 0.001, which skips redundant
            // setFontScale calls on repeated layouts.
            if (Math.abs(targetScaleX - item.getFontScaleX()) > 0.001F) {
                item.setFontScale(targetScaleX, item.getFontScaleY());
            }
            if (Math.abs(targetScaleY - item.getFontScaleY()) > 0.001F) {
                item.setFontScale(item.getFontScaleX(), targetScaleY);
            }

            item.setX(xOffset);
            float itemOffsetY = baseY + (itemHeight + spacing) * i;
            item.setY(itemOffsetY * scaleY);
            item.setSize(labelWidth, labelHeight);
        }
    }

    /**
     * themed true darkens the title, the indicator and every label, and disables the slider and
     * row touches, so the selection can no longer change. false restores white text and touch.
     */
    public final void applyTheme(boolean themed) {
        titleLabel.getStyle().fontColor = themed ? textColor : Color.WHITE;

        slider.setDisabled(themed);
        TextureRegionDrawable indicatorDrawable = new TextureRegionDrawable(Assets.sliderButton);
        indicator.setDrawable(themed ? indicatorDrawable.tint(textColor) : indicatorDrawable);

        if (leftColumn != null) {
            for (Label item : leftColumn) {
                // The color is changed on the style object, which createRows shares among all
                // labels of one column.
                item.getStyle().fontColor = themed ? textColor : Color.WHITE;
                item.setTouchable(themed ? Touchable.disabled : Touchable.enabled);
            }
        }

        if (rightColumn != null) {
            for (Label item : rightColumn) {
                item.getStyle().fontColor = themed ? textColor : Color.WHITE;
                item.setTouchable(themed ? Touchable.disabled : Touchable.enabled);
            }
        }
    }

    @Override
    public final float getPrefWidth() {
        return 220.0F;
    }

    /**
     * Moves the indicator to a row. force re-applies the position even when the row is unchanged,
     * which layout needs after rescaling. animate slides the indicator over 0.2 seconds instead of
     * jumping. Any index outside the left column only logs a warning, including -1 and every index
     * when there are no rows.
     */
    public final void selectRow(int rowIndex, boolean animate, boolean force) {
        if (rowIndex < 0 || rowIndex >= leftColumn.size()) {
            AppLogger.warn("Index = " + rowIndex);
            return;
        }

        final boolean changed = selectedIndex != rowIndex;
        if (changed || force) {
            selectedIndex = rowIndex;
            // Only Y changes; X stays where layout put it.
            float startX = indicator.getX();
            float posY = leftColumn.get(rowIndex).getY();
            // The indicator sits 16 scaled units below the row's bottom edge. For the bottom row
            // at 28, that is 12 design units.
            float targetY = posY - 16.0F * scaleY;

            // A forced reselect of the same row during an animation leaves the running slide
            // alone.
            if (!changed && animating) {
                return;
            }
            // When the indicator is already in place it returns without notifying, even if changed
            // is true.
            if (Math.abs(startX - indicator.getX()) < 0.001F
                    && Math.abs(targetY - indicator.getY()) < 0.001F) {
                return;
            }

            if (!animate) {
                indicator.setPosition(startX, targetY);
                if (changed) {
                    onSelectionChanged();
                }
            } else {
                animating = true;
                Action moveAction = Actions.moveTo(startX, targetY, 0.2F);
                moveAction.setTarget(indicator);
                // In libGDX, SequenceAction extends ParallelAction but runs its actions in order.
                // The relayout and the notification therefore wait until the slide ends.
                ParallelAction sequence = new SequenceAction();
                sequence.addAction(moveAction);
                sequence.addAction(Actions.run(new Runnable() {
                    @Override
                    public final void run() {
                        // Relaying out after the slide gives the new selection its 1.1 font scale
                        // and returns the old row to normal size.
                        layoutRows(leftColumn);
                        layoutRows(rightColumn);
                        animating = false;
                        if (changed) {
                            onSelectionChanged();
                        }
                    }
                }));
                addAction(sequence);
            }
        }
    }

    /**
     * Rebuilds the columns from result according to mode, and does nothing while result is null.
     * All existing labels are removed and both item lists are cleared before new rows are made.
     */
    public final void refresh() {
        if (result == null) {
            return;
        }

        // Case 0 selects the bet list and case 1 the score list. Any other value leaves the title
        // unchanged and, further down, both columns empty.
        switch (IntArrays.ordinal(mode)) {
            case 0:
                titleLabel.setText(AppState.localize("BET_POPUP_BET_TITLE"));
                break;
            case 1:
                titleLabel.setText(AppState.localize("BET_POPUP_SCORE_TITLE"));
                break;
            default:
                break;
        }

        for (Label item : leftColumn) {
            removeActor(item);
        }
        for (Label item : rightColumn) {
            removeActor(item);
        }
        leftColumn.clear();
        rightColumn.clear();
        entryItems = null;
        scoreItems = null;

        if (result == null) {
            return;
        }

        switch (IntArrays.ordinal(mode)) {
            case 0:
                if (result.bets != null && !result.bets.isEmpty()) {
                    entryItems = new ArrayList<>();
                    // Bets are copied in reverse, so the last bet becomes row 0 at the bottom and
                    // the first bet the top row.
                    for (int i = result.bets.size() - 1; i >= 0; --i) {
                        entryItems.add(result.bets.get(i));
                    }
                    int itemCount = entryItems.size();
                    createRows(itemCount, true);

                    for (int i = 0; i < entryItems.size(); ++i) {
                        leftColumn.get(i)
                                .setText(UiHelper.formatCount(1, entryItems.get(i).n));
                        if (selectedIndex == i) {
                            leftColumn.get(i).setFontScale(1.1F, 1.1F);
                        }
                    }
                }

                // A missing or out-of-range selection moves to the top row, which after the
                // reversal is the first entry of result.bets; with 5 bets that is row 4. A
                // selection that is still in range is kept, and its label was already enlarged
                // above.
                if (entryItems == null || entryItems.isEmpty()) {
                    selectedIndex = -1;
                } else if (selectedIndex == -1 || selectedIndex >= entryItems.size()) {
                    selectRow(entryItems.size() - 1, false, true);
                }
                break;

            case 1:
                if (result.muls != null && !result.muls.isEmpty()) {
                    scoreItems = new ArrayList<>();
                    for (int i = result.muls.size() - 1; i >= 0; --i) {
                        Payouts.Multiplier mult = result.muls.get(i);
                        // Only multipliers whose c.mod matches oddsFormat, American by default,
                        // are listed. They are again reversed, so the list's last entry becomes
                        // the bottom row.
                        if (mult.c.mod == oddsFormat) {
                            scoreItems.add(mult);
                        }
                    }

                    if (scoreItems.isEmpty()) {
                        scoreItems = null;
                        selectedIndex = -1;
                    } else {
                        int itemCount = scoreItems.size();
                        // Both columns get the same row count, so each score label sits beside its
                        // multiplier.
                        createRows(itemCount, true);
                        createRows(scoreItems.size(), false);

                        for (int i = 0; i < scoreItems.size(); ++i) {
                            String bet = String.valueOf(scoreItems.get(i).c.scr);
                            String payout = "x " + UiHelper.trimTrailingZeros(
                                    String.valueOf(scoreItems.get(i).w));
                            leftColumn.get(i).setText(bet);
                            rightColumn.get(i).setText(payout);
                            if (selectedIndex == i) {
                                leftColumn.get(i).setFontScale(1.1F, 1.1F);
                                rightColumn.get(i).setFontScale(1.1F, 1.1F);
                            }
                        }
                    }
                }

                if (scoreItems == null || scoreItems.isEmpty()) {
                    selectedIndex = -1;
                } else if (selectedIndex == -1 || selectedIndex >= scoreItems.size()) {
                    selectRow(scoreItems.size() - 1, false, true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * selectRow calls this only when the selected row actually changed, either at once or after
     * the slide animation ends.
     */
    public void onSelectionChanged() {
        throw null;
    }
}
