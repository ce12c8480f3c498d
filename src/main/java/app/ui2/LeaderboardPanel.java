/*
 * Builds and lays out a vertical list of history rows, one ScoreSheetLayout2 per eligible
 * HistoryEntry. reloadItems filters the shared HistoryStore entries, stops at 100 rows and passes
 * them to setItems. setItems swaps the child actors, recomputes the preferred width and height
 * from the history item template region, and runs layout. layout stacks the rows from the top at
 * the template height. setItems also toggles the host HistoryScreen's list and panel visibility
 * from that screen's history model.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import app.model.AppLogger;
import app.screens.HistoryScreen;
import app.screens.HostedScreen;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.HistoryEntry;
import app.jalnerex.HistoryStore;
import java.util.ArrayList;
import java.util.List;

public class LeaderboardPanel extends WidgetGroup {
    /**
     * Returns false as soon as any player has a null or blank (whitespace-only) name. An entry
     * with no players passes and returns true.
     */
    public static boolean allNamed(HistoryEntry e) {
        for (HistoryEntry.PlayerResult p : e.players) {
            if (p.playerName == null || p.playerName.trim().isEmpty()) return false;
        }
        return true;
    }

    /**
     * These three constants are negative. layout subtracts topPadding and itemSpacing, so the
     * first row starts 5 units above the top edge and each later row overlaps the one above by 26
     * units. setItems adds them, which shrinks totalHeight.
     */
    public final float topPadding = -5f;
    public float maxItemWidth;
    public List<ScoreSheetLayout2> items;
    public final float itemSpacing = -26f;
    public float totalHeight;
    public final float bottomPadding = -15f;
    public ListFooter footerPanel;
    public EmptyNotice emptyLabel;
    public ListHeader headerPanel;

    @Override
    public final void layout() {

        AppLogger.verbose("Layout");

        if (this.items != null && !this.items.isEmpty()) {
            // Trace for a panel height of 300 and a 60-high template: the first row's top is 305
            // and its y is 245. The next row's top is 245 + 26 = 271 and its y is 211.
            float top = this.getHeight() - this.topPadding;

            for (ScoreSheetLayout2 ls2 : this.items) {
                // Every row takes the template's height rather than its own preferred size, so all
                // rows are the same height.
                final float rowHeight = Assets.historyItemTemplate.getRegionHeight();
                final float rowY = top - rowHeight;
                ls2.setSize(this.getWidth(), rowHeight);
                ls2.setPosition(0F, rowY);
                top = rowY - this.itemSpacing;
            }
        }
    }

    @Override
    public final float getPrefWidth() {
        return this.maxItemWidth;
    }

    @Override
    public final float getPrefHeight() {
        return this.totalHeight;
    }

    public final void setItems(List<ScoreSheetLayout2> items) {
        // The old rows are detached and the old list is cleared before the reference is replaced.
        // A caller must not pass in the current list, because it would be emptied first.
        if (this.items != null && !this.items.isEmpty()) {
            for (ScoreSheetLayout2 ls2 : this.items) {
                removeActor(ls2);
            }

            this.items.clear();
        }

        this.items = items;

        for (ScoreSheetLayout2 itemls2 : items) {
            addActor(itemls2);
        }

        this.maxItemWidth = 0;
        this.totalHeight = 0;

        if (this.items != null && !this.items.isEmpty()) {
            for (ScoreSheetLayout2 ls2 : this.items) {
                // Every row contributes the same template width, so maxItemWidth ends as that
                // width for a non-empty list and stays 0 for an empty one.
                maxItemWidth = Math.max(maxItemWidth, Assets.historyItemTemplate.getRegionWidth());
                this.totalHeight += (float) Assets.historyItemTemplate.getRegionHeight();
            }

            // Worked example for three rows of height 60: 180 + 2 * -26 + -5 + -15 = 108.
            this.totalHeight += (this.items.size() - 1) * this.itemSpacing + this.topPadding + this.bottomPadding;
        }

        this.layout();

        final HistoryScreen screen = ((HostedScreen) this).host;

        // Visibility depends on the host screen's historyModel items, not on the list just set.
        // The history list shows when that model is empty, and the panel shows otherwise.
        final List<ScoreSheetLayout2> ls2Items = screen.historyModel.items;
        final boolean isEmpty = ls2Items == null || ls2Items.isEmpty();
        screen.historyList.setVisible(isEmpty);
        screen.historyPanel.setVisible(!isEmpty);
    }

    public final void reloadItems() {
        // Without a user id the list is only cleared
        if (AppState.getUserId() == 0L) {
            final List<ScoreSheetLayout2> items = this.items;
            // When there are already no rows, nothing happens at all, so host visibility is left
            // untouched.
            if (items != null && !items.isEmpty()) this.setItems(new ArrayList<>());
            return;
        }
        // Get history list
        final List<HistoryEntry> history = HistoryStore.getInstance().history.entries;
        final ArrayList<ScoreSheetLayout2> displayElements = new ArrayList<>();

        // Filter if not null
        if (history != null) {
            for (HistoryEntry h : history) {
                // Modes 1 and 4 need every player named; others need the current user among the players
                boolean eligible = false;
                // Null entries are never eligible.
                if (h != null) {
                    if (h.mode == 1) {
                        eligible = allNamed(h);
                    } else if (h.mode == 4) {
                        eligible = allNamed(h);
                    } else {
                        // For any other mode, the entry qualifies when some player's clientId
                        // equals the current user id.
                        long currentUserId = AppState.getUserId();
                        for (HistoryEntry.PlayerResult p : h.players) {
                            if (p.clientId == currentUserId) {
                                eligible = true;
                                break;
                            }
                        }
                    }
                }
                if (eligible) {
                    displayElements.add(new ScoreSheetLayout2(h));
                    // Only eligible entries count toward the cap. The loop stops at the 100th, so
                    // later history entries are never examined.
                    if (displayElements.size() == 100) {
                        break;
                    }
                }
            }
        }
        this.setItems(displayElements);
    }

}
