/*
 * Lays out one LevelPanel per game level as a vertical carousel. Panels shrink with distance from
 * a centered slot, and choosing the centered panel opens popup widgets. rebuildItems recreates the
 * panels from AppState.gameData. Then layout sets the total height from the item step and calls
 * positionItems, which uses computeOffsets and scrollOffset to size each panel and to stack the
 * others around the one nearest zero offset. Listeners registered with AppState.dispatcher in the
 * constructor deliver later updates, and a refresh event rebuilds everything through
 * LayoutRefresher. updateCounts and setFlags push buddy mode and per-level pending-user counts
 * into the panels.
 */
package app.online;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.events.AppEventBus;
import app.game.Payouts;
import app.model.AppLogger;
import app.model.OnlineUserInfo;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PendingMessages;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.SnapshotArray;

public class ItemListLayout extends WidgetGroup {
    /**
     * Subtracted from every offset in computeOffsets, so changing it moves which panel is nearest
     * zero and is therefore centered. layout resets it to 0 when there are no panels.
     */
    public float scrollOffset = 0.0f;
    /**
     * Panels in game-level order. Index 0 is placed highest, because positionItems stacks lower
     * indices above the centered panel. Only rebuildItems clears and refills this list.
     */
    public final ArrayList<LevelPanel> items = new ArrayList<>();
    /**
     * When true, updateCounts fills each panel's bet with pending-user counts and setFlags turns
     * on each panel's buddy mode.
     */
    public boolean showIcons;
    /**
     * Makes updateCounts count every pending user rather than only online ones; setFlags stores it
     * but does not pass it to the panels.
     */
    public boolean showCounts;
    /**
     * Total height of the layout, set in layout and returned by getPrefHeight; it is 0 while the
     * layout is empty.
     */
    public float contentWidth;
    public ItemsRefreshCallback touchListener;
    public ItemsRefreshTask wheelListener;
    public ScreenRefreshCallback pressListener;
    public LayoutRefresher refreshListener;

    /**
     * Width and height factors for one panel, computed in positionItems from the panel's distance
     * to the center.
     */
    public final class ItemScale {
        public float scaleX;
        public float scaleY;
    }

    /**
     * The cast below throws ClassCastException unless the instance is a CarouselLayout. The
     * initial size is 0 by 0 because items is still empty when the preferred sizes are read.
     */
    public ItemListLayout() {
        setSize(getPrefWidth(), getPrefHeight());
        CarouselLayout carousel = (CarouselLayout) this;
        ItemsRefreshCallback itemsRefreshCallback = new ItemsRefreshCallback(carousel);
        this.touchListener = itemsRefreshCallback;
        this.wheelListener = new ItemsRefreshTask(carousel);
        this.pressListener = new ScreenRefreshCallback(carousel);
        this.refreshListener = new LayoutRefresher(carousel);
        AppState.dispatcher.addHistoryListener(itemsRefreshCallback);
        AppState.dispatcher.addUserDataListener(this.wheelListener);
        AppState.dispatcher.addOnlineListener(this.pressListener);
        AppEventBus appEventBus = AppState.dispatcher;
        // The refresh listener is added through addUnique on the dispatcher's refreshListeners
        // list; on each refresh it calls rebuildItems.
        AppEventBus.addUnique(this.refreshListener, appEventBus.refreshListeners);
        // Builds the first set of panels, then lays them out and applies counts, after all
        // listeners are registered.
        rebuildItems();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // An empty layout collapses to zero height and resets scrolling. Otherwise the height is
        // set before positionItems, which reads it back through getPrefHeight.
        if (isEmpty()) {
            this.contentWidth = 0.0f;
            this.scrollOffset = 0.0f;
            return;
        }
        // The height covers n-1 item steps plus one parent height. Example: step 400, 3 panels and
        // parent height 600 give 400*2+600 = 1400; without a parent the extra term is 0.
        this.contentWidth = (getItemStep() * ((float) (this.items.size() - 1))) + (getParent() != null ? getParent().getHeight() : 0.0f);
        setHeight(this.contentWidth);
        positionItems();
    }

    /**
     * Returns one offset per index, equal to index*span - pos, or null when there are no panels.
     * The loop adds half of span before each element after the first and again after each element
     * but the last, which adds up to a full span per step. Example: pos 50, span 400 and result 3
     * give -50, 350, 750.
     */
    public final float[] computeOffsets(float pos, float span, int result) {
        float add;
        if (isEmpty()) {
            return null;
        }
        float[] resultList = new float[result];
        int i = 0;
        float stepSize = span * 0.5f;
        float acc = 0.0f;
        while (i < result) {
            if (i != 0) {
                acc += stepSize;
            }
            resultList[i] = acc - pos;
            if (i != result - 1) {
                add = stepSize;
            } else {
                add = 0.0f;
            }
            acc += add;
            i++;
        }
        return resultList;
    }

    @Override
    public final float getPrefHeight() {
        // Returns the height computed in layout rather than measuring children, so it only
        // reflects a change to items after layout runs again.
        return isEmpty() ? 0.0f : this.contentWidth;
    }

    /**
     * Gives the slot a panel would occupy in this layout's coordinates, using a full item step as
     * its height whatever the panel's current scale, and the panel's current x. Returns null when
     * empty, when value is null, or when value is not in items.
     */
    public final Rectangle getItemRect(LevelPanel value) {
        if (isEmpty() || value == null) {
            return null;
        }
        ArrayList<LevelPanel> list = this.items;
        int sequente = list.indexOf(value);
        if (sequente == -1) {
            return null;
        }
        int candidateCount = list.size();
        float stepSize = getItemStep();
        // The first slot's y is the center line (preferred height minus half the parent height)
        // lowered by half a step, and each later index sits one step lower. Example: preferred
        // height 1400, parent height 600 and step 400 give 900 for index 0 and 100 for index 2.
        float leftEdge = (getPrefHeight() - (getParent() == null ? 0.0f : getParent().getHeight()) * 0.5f) - ((float) 0.5f * stepSize);
        for (int i = 0; i < candidateCount; i++) {
            if (list.get(i) == value) {
                Rectangle rectF = new Rectangle();
                rectF.x = value.getX();
                rectF.y = leftEdge;
                rectF.width = isEmpty() ? 0.0f : getWidth();
                rectF.height = getItemStep();
                return rectF;
            }
            leftEdge -= stepSize;
        }
        return null;
    }

    /**
     * Step is k scaled by the ratio g / f of Assets.carouselLevelBackground. For example, k 200, g 300 and f 150
     * give 400. It is zero when empty.
     */
    public final float getItemStep() {
        if (isEmpty()) {
            return 0.0f;
        }
        LevelPanel carouselBox = this.items.get(0);
        float scale = isEmpty() ? 0.0f : getWidth();
        carouselBox.getClass();
        TextureRegion region = Assets.carouselLevelBackground;
        return scale * region.getRegionHeight() / region.getRegionWidth();
    }

    /**
     * A null list counts as empty; the sizing methods here return 0 or null in that case.
     */
    public final boolean isEmpty() {
        ArrayList<LevelPanel> list = this.items;
        return list == null || list.isEmpty();
    }

    @Override
    public final float getPrefWidth() {
        // The preferred width is the unscaled width of the carousel background texture region, or
        // 0 when there are no panels.
        return isEmpty() ? 0.0f : (float) Assets.carouselLevelBackground.getRegionWidth();
    }

    /**
     * Discards all panels and creates a fresh one for each entry of AppState.gameData.levels, then
     * recomputes layout and counts. With no game data or no levels, the layout stays empty and
     * layout zeroes its size.
     */
    public final void rebuildItems() {
        ArrayList<LevelPanel> list = this.items;
        Iterator<LevelPanel> it2 = list.iterator();
        while (it2.hasNext()) {
            LevelPanel lobbyItem = it2.next();
            // Each old panel is removed from the actor tree before the list is cleared, so no old
            // panel stays drawn.
            removeActor(lobbyItem);
            lobbyItem.getClass();
        }
        list.clear();
        if (!(AppState.gameData == null || AppState.gameData.levels == null)) {
            for (Payouts level : AppState.gameData.levels) {
                // Each panel overrides onSetup, which ItemClickHandler calls with its target
                // panel. Choosing the centered panel opens popups for its level; choosing any
                // other panel scrolls that panel into view.
                LevelPanel carouselBox = new LevelPanel() {
                    @Override
                    public final void onSetup(LevelPanel item) {
                        CarouselScreen screen = ((CarouselLayout) ItemListLayout.this).screen;
                        // Nothing happens unless the screen's popupAnimating flag is set, and
                        // nothing happens for a panel that has no slot in the scroller.
                        if (screen.popupAnimating) {
                            Rectangle rect = screen.scroller.getItemRect(item);
                            if (rect != null) {
                                LevelPanel centeredItem = screen.findCenteredItem();
                                // The clicked panel counts as centered when its slot rectangle
                                // equals the centered panel's slot. If no panel is centered,
                                // equals(null) is false and the side branch scrolls instead.
                                if (rect.equals(centeredItem != null ? screen.scroller.getItemRect(centeredItem) : null)) {
                                    AppLogger.info("(Center item) : " + AppState.getLevelName(item.level));
                                    // isClosing blocks a second opening while popups are shown. It
                                    // is set below only when createPopups returns at least one
                                    // widget.
                                    if (!screen.isClosing) {
                                        screen.clearPopups();
                                        List<LevelScreen> popupWidgets2 = screen.createPopups(item.level);
                                        screen.popupWidgets = popupWidgets2;
                                        if (popupWidgets2 != null && !popupWidgets2.isEmpty()) {
                                            screen.isClosing = true;
                                            // A remembered index that is out of range falls back
                                            // to the first popup, so the get below cannot fail.
                                            if (screen.selectedIndex < 0 || screen.selectedIndex >= screen.popupWidgets.size()) {
                                                screen.selectedIndex = 0;
                                            }
                                            screen.currentPopupWidget = screen.popupWidgets.get(screen.selectedIndex);
                                            if (screen.focusedItem != null) {
                                                AppLogger.warn("SelectedItem != null");
                                            }
                                            Iterator<LevelScreen> it2 = screen.popupWidgets.iterator();
                                            while (it2.hasNext()) {
                                                LevelScreen popupWidget = it2.next();
                                                popupWidget.onShow();
                                            }
                                            // A copy of the clicked panel is placed over it in
                                            // screen coordinates, and this copy is what animates
                                            // to the top while the scroller is hidden.
                                            screen.focusedItem = new ItemDeselectHandler(screen);
                                            Rectangle rect2 = new Rectangle();
                                            rect2.x = item.getX();
                                            // Converts the panel's y into the screen's frame using
                                            // the scroller height and the current scroll. Example:
                                            // scroller height 1400, scrollY 300, panel y 500 and
                                            // panel height 400 give 1400-300-500-400 = 200.
                                            rect2.y = ((screen.scroller.getHeight() - screen.scrollPane.getScrollY()) - item.getY()) - item.getHeight();
                                            rect2.width = item.getWidth();
                                            rect2.height = item.getHeight();
                                            screen.popupRect = rect2;
                                            screen.focusedItem.setLevel(item.level);
                                            screen.focusedItem.setWidth(rect2.width);
                                            screen.focusedItem.setHeight(rect2.height);
                                            screen.focusedItem.setX(rect2.x);
                                            screen.focusedItem.setY(rect2.y);
                                            LevelPanel codec = screen.focusedItem;
                                            LevelPanel widget = item;
                                            // Buddy mode and bet count are copied so that the copy
                                            // matches the clicked panel.
                                            codec.setBuddyMode(widget.buddyMode, false);
                                            screen.focusedItem.setBet(widget.betAmount);
                                            screen.addActor(screen.focusedItem);
                                            Actor bet = screen.focusedItem;
                                            // Animation targets: the copy keeps its width and x,
                                            // shrinks to half its height, and rises until its top
                                            // meets the screen's top edge, at y = screen height
                                            // minus that half height.
                                            float k1 = bet.getWidth();
                                            float amount = bet.getHeight() * 0.5f;
                                            float middleRow = bet.getX();
                                            float right = screen.getHeight() - amount;
                                            ParallelAction finalGroup = new ParallelAction();
                                            for (int index = 0; index < screen.popupWidgets.size(); index++) {
                                                // Popups are laid out side by side, one screen width
                                                // apart, with the selected one centered. Example:
                                                // selectedIndex 1 and screen width 800 put index 0
                                                // at -800, index 1 at 0 and index 2 at 800.
                                                float topRow = (index - screen.selectedIndex) * screen.getWidth();
                                                LevelScreen popupWidget2 = screen.popupWidgets.get(index);
                                                // Each popup starts hidden, 0.9 times the copy's
                                                // width and 0 high, at the vertical middle of the
                                                // copy's target area.
                                                popupWidget2.setVisible(false);
                                                float scaleX = 0.9f * k1;
                                                popupWidget2.setWidth(scaleX);
                                                popupWidget2.setHeight(0.0f);
                                                popupWidget2.setX(screen.getWidth() * 0.5f - popupWidget2.getWidth() * 0.5f + topRow);
                                                popupWidget2.setY(amount * 0.5f + right);
                                                ScrollPane parent = screen.scrollPane;
                                                Group parentList = popupWidget2.getParent();
                                                // Insert the popup into the screen just before the scroll pane, unless it is already there
                                                attach: {
                                                    if (parentList != null) {
                                                        if (parentList == screen) {
                                                            break attach;
                                                        }
                                                        parentList.removeActor(popupWidget2, false);
                                                    }
                                                    screen.addActorBefore(parent, popupWidget2);
                                                    screen.invalidateHierarchy();
                                                }
                                                boolean isActiveItem = popupWidget2 == screen.currentPopupWidget;
                                                // The target height is the popup width times
                                                // 626/524. Example: a copy width of 400 gives a
                                                // popup width of 360 and a height of about 430.1.
                                                float scaledWidth = popupWidget2.getWidth() * 626.0f / 524.0f;
                                                float topRow2 = screen.getWidth() * 0.5f - scaleX * 0.5f + topRow;
                                                Action moveSelfA = Actions.moveTo(middleRow, right, 0.3f);
                                                Action resizeSelfA = Actions.sizeTo(k1, amount, 0.3f);
                                                moveSelfA.setTarget(screen.focusedItem);
                                                resizeSelfA.setTarget(screen.focusedItem);
                                                // The popup's top ends 40 units above the copy's
                                                // target bottom edge, so the popup overlaps the copy
                                                // by 40.
                                                Action moveOtherA = Actions.moveTo(topRow2, right - scaledWidth + 40.0f, 0.3f);
                                                Action resizeOtherA = Actions.sizeTo(scaleX, scaledWidth, 0.3f);
                                                moveOtherA.setTarget(popupWidget2);
                                                resizeOtherA.setTarget(popupWidget2);
                                                ParallelAction stepParts = new ParallelAction();
                                                stepParts.addAction(moveSelfA);
                                                stepParts.addAction(resizeSelfA);
                                                ParallelAction swapParts = new ParallelAction();
                                                // Only the current popup is made visible; the others
                                                // animate into place while hidden.
                                                if (isActiveItem) {
                                                    VisibleAction visibleAction = (VisibleAction) Actions.action(VisibleAction.class);
                                                    visibleAction.setVisible(true);
                                                    visibleAction.setTarget(popupWidget2);
                                                    swapParts.addAction(visibleAction);
                                                }
                                                swapParts.addAction(moveOtherA);
                                                swapParts.addAction(resizeOtherA);
                                                // SequenceAction extends ParallelAction, so this
                                                // runs the copy's move and resize first, then the
                                                // popup's move and resize, each taking 0.3 seconds.
                                                // Every popup's sequence carries its own identical
                                                // copy move and resize, and all the sequences run
                                                // side by side in finalGroup.
                                                ParallelAction parallelParts = new SequenceAction();
                                                parallelParts.addAction(stepParts);
                                                parallelParts.addAction(swapParts);
                                                finalGroup.addAction(parallelParts);
                                            }
                                            // ScreenRefresher runs only after every popup sequence
                                            // in finalGroup has finished.
                                            ParallelAction batch = new SequenceAction();
                                            batch.addAction(finalGroup);
                                            batch.addAction(Actions.run(new ScreenRefresher(screen)));
                                            screen.addAction(batch);
                                            // The scroller is hidden at once, while the animation
                                            // is still running.
                                            screen.scrollPane.setVisible(false);
                                            screen.refreshBuddyCount();
                                            AppState.runAdCallback(Assets.carouselOpenSound);
                                        }
                                    }
                                } else {
                                    AppLogger.info("(Side item) : " + AppState.getLevelName(item.level));
                                    // A side panel is scrolled until its slot rectangle is in
                                    // view, instead of opening popups.
                                    screen.scrollPane.scrollTo(rect.x, rect.y, rect.width, rect.height);
                                }
                            }
                        }
                    }
                };
                // setLevel runs before the panel is added, so that updateCounts below can read
                // each panel's level.
                carouselBox.setLevel(level);
                list.add(carouselBox);
                addActor(carouselBox);
            }
        }
        // layout must follow the rebuild so that the new panels get sizes and positions;
        // updateCounts then reapplies flags and counts to them.
        layout();
        updateCounts();
    }

    /**
     * Reapplies the stored flags to all panels. Then, only when showIcons is set, it sets each
     * panel's bet to the number of counted pending users whose maxLevel reaches that panel's level
     * id. With showIcons off, each bet keeps whatever value it already had.
     */
    public final void updateCounts() {
        setFlags(this.showIcons, this.showCounts);
        if (this.showIcons) {
            ArrayList<LevelPanel> list = this.items;
            if (list != null) {
                List<OnlineUserInfo> pendingList = PendingMessages.getInstance().pendingList;
                HashMap<Integer, Integer> hashMap = new HashMap<>();
                if (pendingList != null) {
                    int i;
                    for (OnlineUserInfo data : pendingList) {
                        // Offline users are counted only when showCounts is set.
                        if (data.online || this.showCounts) {
                            i = 1;
                            // A user counts toward every level from 1 up to maxLevel. Example:
                            // counted users with maxLevel 3 and 1 give 1:2, 2:1 and 3:1, and every
                            // other level gets 0.
                            while (i <= data.maxLevel) {
                                int num = 1;
                                if (hashMap.containsKey(Integer.valueOf(i))) {
                                    num = 1 + hashMap.get(Integer.valueOf(i)).intValue();
                                }
                                hashMap.put(Integer.valueOf(i), num);
                                i++;
                            }
                        }
                    }
                }
                Iterator<LevelPanel> it2 = list.iterator();
                while (it2.hasNext()) {
                    LevelPanel lobbyItem = it2.next();
                    Payouts level = lobbyItem.level;
                    // Panels without a level are skipped and keep their bet.
                    if (level != null) {
                        if (hashMap.containsKey(level.id)) {
                            lobbyItem.setBet(hashMap.get(level.id));
                        } else {
                            lobbyItem.setBet(0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores both flags but passes only buddyMode to each panel, with false as the second
     * argument.
     */
    public final void setFlags(boolean buddyMode, boolean showBet) {
        this.showIcons = buddyMode;
        this.showCounts = showBet;
        ArrayList<LevelPanel> list = this.items;
        if (list != null) {
            Iterator<LevelPanel> it2 = list.iterator();
            while (it2.hasNext()) {
                LevelPanel lobbyItem = it2.next();
                lobbyItem.setBuddyMode(this.showIcons, false);
            }
        }
    }

    /**
     * Sizes every panel by its distance from the center slot and picks the panel with the smallest
     * offset as the center. It places that panel, then stacks the others edge to edge, lower
     * indices above it and higher indices below. Does nothing when empty.
     */
    public final void positionItems() {
        int sequente;
        if (!isEmpty()) {
            int centerIndex = -1;
            float itemHeight = isEmpty() ? 0.0f : getWidth();
            float itemWidth = getItemStep();
            float[] offsets = computeOffsets(this.scrollOffset, getItemStep(), this.items.size());
            // Both offset arrays are built the same way; scaledOffsets drives sizing, while
            // offsets drives the choice of center and its placement.
            float[] scaledOffsets = computeOffsets(this.scrollOffset, getItemStep(), this.items.size());
            ArrayList<ItemScale> scales = new ArrayList<>(this.items.size());
            // The scaling range is 2.2 parent heights, or 0 with no parent.
            float viewportWidth = (getParent() == null ? 0.0f : getParent().getHeight()) * 2.2f;
            for (int i = 0; i < scaledOffsets.length; i++) {
                float absOffset = Math.abs(scaledOffsets[i]);
                ItemScale scale = new ItemScale();
                // Beyond the range a panel drops to 0.1. Within it, the factor falls linearly from
                // just under 1 at the center to 0.1 at the edge. Example: parent height 600 gives
                // a range of 1320, and an offset of 660 gives 1 - 0.9*0.5 = 0.55.
                if (absOffset > viewportWidth) {
                    scale.scaleY = 0.1f;
                    scale.scaleX = 0.1f;
                } else {
                    scale.scaleX = 1.0f - (0.9f * Math.max(0.001f, absOffset / viewportWidth));
                    scale.scaleY = scale.scaleX;
                }
                scale.scaleX = Math.max(0.001f, scale.scaleX);
                scale.scaleY = Math.max(0.001f, scale.scaleY);
                scales.add(scale);
            }
            for (int i2 = 0; i2 < this.items.size(); i2++) {
                LevelPanel carouselBox = this.items.get(i2);
                ItemScale scale2 = scales.get(i2);
                // The width factor scales the layout width and the height factor scales the item
                // step, and each panel is then centered horizontally.
                carouselBox.setWidth(scale2.scaleX * itemHeight);
                carouselBox.setHeight(scale2.scaleY * itemWidth);
                carouselBox.layout();
                carouselBox.setX((getWidth() * 0.5f) - (carouselBox.getWidth() * 0.5f));
            }
            float score = 0.0f;
            for (int i3 = 0; i3 < offsets.length; i3++) {
                float absOffset2 = Math.abs(offsets[i3]);
                // The first index with the smallest absolute offset wins, and ties keep the
                // earlier index. Example: offsets -50, 350, 750 choose index 0.
                if (centerIndex == -1 || absOffset2 < score) {
                    sequente = i3;
                    score = absOffset2;
                } else {
                    sequente = centerIndex;
                }
                centerIndex = sequente;
            }
            LevelPanel centerItem = this.items.get(centerIndex);
            // The center panel's middle goes on the center line (preferred height minus half the
            // parent height). It is then lowered by its offset times its height factor, plus
            // scrollOffset.
            float j = (getPrefHeight() - (getParent() != null ? getParent().getHeight() : 0.0f) * 0.5f) - (centerItem.getHeight() * 0.5f);
            centerItem.setY(j - (offsets[centerIndex] * scales.get(centerIndex).scaleY + this.scrollOffset));
            float pivotX2 = centerItem.getY() + centerItem.getHeight();
            // Lower indices stack upward from the center panel's top, each one starting where the
            // previous one ends.
            for (int i4 = centerIndex - 1; i4 >= 0; i4--) {
                LevelPanel carouselBox2 = this.items.get(i4);
                carouselBox2.setY(pivotX2);
                pivotX2 += carouselBox2.getHeight();
            }
            float pivotX3 = centerItem.getY();
            // Higher indices stack downward from the center panel's bottom in the same way.
            for (int i5 = centerIndex + 1; i5 < this.items.size(); i5++) {
                LevelPanel carouselBox3 = this.items.get(i5);
                pivotX3 -= carouselBox3.getHeight();
                carouselBox3.setY(pivotX3);
            }
        }
    }
}
