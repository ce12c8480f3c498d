/*
 * A vertically scrolling carousel of level panels sits inside a scroll pane, with fading message
 * labels above and below it and arrow buttons for paging between popup widgets. The constructor
 * builds the widgets, registers three listeners with the app dispatcher and reads the starting
 * level and index from subclass hooks. release unregisters those listeners and the layout's own.
 * Each draw first scrolls the initial level into view, then snaps to the nearest item when a fling
 * or pan ends and plays a sound when a new item settles. syncScrollPosition feeds the scroll
 * offset to the layout, which repositions the items; findCenteredItem reads that same offset.
 */
package app.online;

import app.events.AppEventBus;
import app.game.Payouts;
import app.model.AppLogger;
import app.model.OnlineUserInfo;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PendingMessages;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public abstract class CarouselScreen extends WidgetGroup {

    /**
     * Level id that draw brings into view before normal tracking starts; zero skips that initial
     * scroll.
     */
    public int initialLevelId;
    /**
     * Fling and pan state of the scroll pane as seen on the previous draw; comparing them with the
     * pane's current state shows when movement has just stopped.
     */
    public boolean isFlinging;
    public boolean isPanning;
    /**
     * Scroll offset last pushed to the layout; despite the name it holds the vertical scroll
     * value.
     */
    public float lastLayoutX;
    /**
     * Item that last settled at the centre; the settle sound plays only when a different item
     * settles.
     */
    public LevelPanel lastCenteredItem;
    /**
     * Set from getInitialIndex, moved by navigatePopup, persisted by refreshLevelState and passed
     * to hasBuddiesAt.
     */
    public int selectedIndex;
    /**
     * Panel that closePopup animates back to popupRect and then removes; updateBadgeCounts writes
     * its count.
     */
    public LevelPanel focusedItem;
    /**
     * Target bounds for closePopup; it must be non-null whenever closePopup runs.
     */
    public Rectangle popupRect;
    /**
     * Pages reached by the arrow buttons; null when no popup is open, and cleared by clearPopups.
     */
    public List<LevelScreen> popupWidgets;
    public LevelScreen currentPopupWidget;

    /**
     * Stays false until draw finishes bringing initialLevelId into view; popupAnimating is set
     * true at the same points.
     */
    public boolean popupShown;
    public boolean popupAnimating;
    /**
     * True while closePopup's animation runs; it blocks a second close, hides the arrows and hides
     * the top message.
     */
    public boolean isClosing = false;

    public CarouselLayout scroller;
    public ScrollPane scrollPane;
    public Label topMessage;
    public Label bottomMessage;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public CarouselMessageListener gameListener;
    public ScreenCloseCallback2 sessionListener;
    public ScreenDismissCallback connectionListener;

    public CarouselScreen() {
        // The layout gets a back reference to this screen, and the pane wraps it with horizontal
        // scrolling disabled and no overscroll, so items move only vertically.
        this.scroller = new CarouselLayout(this);
        this.scrollPane = new ScrollPane(this.scroller);
        this.scrollPane.setScrollingDisabled(true, false);
        this.scrollPane.setOverscroll(false, false);
        addActor(this.scrollPane);

        // Both labels share one style; alignment 1 centres the text, and disabling touch lets
        // drags fall through to the scroll pane beneath them.
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font24;
        style.fontColor = Color.WHITE;
        this.topMessage = new Label("", style);
        this.topMessage.setAlignment(1);
        this.topMessage.setTouchable(Touchable.disabled);
        this.topMessage.setWrap(true);
        addActor(this.topMessage);
        this.bottomMessage = new Label("", style);
        this.bottomMessage.setAlignment(1);
        this.bottomMessage.setTouchable(Touchable.disabled);
        this.bottomMessage.setWrap(true);
        addActor(this.bottomMessage);

        this.prevButton = UiHelper.buildButtonFromDrawable(Assets.arrowLeftButton);
        this.prevButton.addListener(new PrevButtonListener(this));
        addActor(this.prevButton);

        this.nextButton = UiHelper.buildButtonFromDrawable(Assets.arrowRightButton);
        this.nextButton.addListener(new NextButtonListener(this));
        addActor(this.nextButton);
        // No popup exists yet, so this hides both arrows.
        updateNavVisibility();

        // The listeners are kept in fields so that release can remove these exact instances.
        this.gameListener = new CarouselMessageListener(this);
        this.sessionListener = new ScreenCloseCallback2(this);
        this.connectionListener = new ScreenDismissCallback(this);
        AppState.dispatcher.addLanguageListener(this.gameListener);
        AppState.dispatcher.addOnlineListener(this.sessionListener);
        AppEventBus.addUnique(this.connectionListener, AppState.dispatcher.historyListeners);
        // These abstract hooks run inside the superclass constructor, before any subclass field
        // initialisers, so implementations must not rely on their own instance fields.
        this.initialLevelId = getInitialLevelId();
        this.selectedIndex = getInitialIndex();
        this.topMessage.setText(AppState.localize("CAROUSEL_MESSAGE_TOP"));
        this.bottomMessage.setText(AppState.localize("CAROUSEL_MESSAGE_BOTTOM"));
    }

    /**
     * Slides every popup widget one screen width to reach the neighbouring page. For example, with
     * 3 widgets and the current one at index 1, next gives newIndex 2: each widget moves left by
     * the screen width over 0.3 s, then LevelSelectRunnable runs. Going back from index 0 gives
     * -1, which is only logged.
     */
    public static void navigatePopup(CarouselScreen screen, boolean isPrevious) {
        if (screen.currentPopupWidget == null) {
            AppLogger.error("No currentPopupWidget!");
            return;
        }
        int newIndex = screen.popupWidgets.indexOf(screen.currentPopupWidget) + (isPrevious ? -1 : 1);
        if (newIndex >= 0 && newIndex < screen.popupWidgets.size()) {
            if (screen.popupWidgets != null && !screen.popupWidgets.isEmpty()) {
                if (newIndex < 0 || newIndex >= screen.popupWidgets.size()) {
                    EnumMappers.logWithValue("Index out of bounds: ", newIndex);
                } else if (screen.currentPopupWidget == null) {
                    AppLogger.error("No current popup widget!");
                } else if (screen.popupWidgets.indexOf(screen.currentPopupWidget) == newIndex) {
                    AppLogger.info("Popup widget " + newIndex + " is already set.");
                } else {
                    // Moving to a lower index shifts the widgets right, so the earlier page enters
                    // from the left.
                    boolean isMovingLeft = newIndex < screen.popupWidgets.indexOf(screen.currentPopupWidget);
                    screen.selectedIndex = newIndex;
                    screen.currentPopupWidget = screen.popupWidgets.get(newIndex);
                    // Both arrows are hidden for the duration of the slide.
                    screen.prevButton.setVisible(false);
                    screen.nextButton.setVisible(false);

                    ParallelAction selectAction = new ParallelAction();
                    Iterator<LevelScreen> iterator = screen.popupWidgets.iterator();
                    while (iterator.hasNext()) {
                        LevelScreen widet = iterator.next();
                        // The action is added to the screen, not to the widget, so setTarget is
                        // what makes it move this widget; targets come from positions at build
                        // time.
                        Action moveTo = Actions.moveTo(widet.getX() + (isMovingLeft ? screen.getWidth() : -screen.getWidth()), widet.getY(), 0.3f);
                        moveTo.setTarget(widet);
                        selectAction.addAction(moveTo);
                        // Every page is made visible so that the outgoing and incoming pages both
                        // show while they slide.
                        widet.setVisible(true);
                    }

                    // Runs the parallel slide to completion before the runnable fires.
                    ParallelAction seq = new SequenceAction();
                    seq.addAction(selectAction);
                    seq.addAction(Actions.run(new LevelSelectRunnable(screen)));
                    screen.addAction(seq);
                }
            } else {
                AppLogger.error("No popup widgets!");
            }
        } else {
            EnumMappers.logWithValue("Index out of bounds: ", newIndex);
        }
    }

    /**
     * Fades a label in over 0.8 s, starting from alpha 0, or out over 0.5 s, but only when its
     * visibility flag changes. The flag is set at once, so calls on every frame with the same
     * value start no further actions.
     */
    public static void setFadeState(Label label, boolean makeVisible) {
        if (label.isVisible() != makeVisible) {
            if (makeVisible) {
                label.getColor().a = 0.0f;
                AlphaAction alpha = (AlphaAction) Actions.action(AlphaAction.class);
                alpha.setAlpha(1.0f);
                alpha.setDuration(0.8f);
                // A null interpolation makes the libGDX temporal action run linearly.
                alpha.setInterpolation(null);
                label.addAction(alpha);
            } else {
                AlphaAction alpha2 = (AlphaAction) Actions.action(AlphaAction.class);
                alpha2.setAlpha(0.0f);
                alpha2.setDuration(0.5f);
                alpha2.setInterpolation(null);
                label.addAction(alpha2);
            }
            label.setVisible(makeVisible);
        }
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        this.scrollPane.setSize(this.getWidth(), this.getHeight());
        // Forcing the sync repositions the items for the new size even if the scroll offset has
        // not changed.
        syncScrollPosition(true);
        LevelPanel item = findCenteredItem();
        // Each message fills the space on its side of the centred item: half the height minus half
        // the item height. For example, height 800 and an item 300 tall give labels 250 tall, the
        // top one at y 550 and the bottom one at 0. With no item, the labels keep their old
        // bounds.
        Rectangle itemRect = item == null ? null : this.scroller.getItemRect(item);
        if (itemRect != null) {
            this.topMessage.setWidth(this.getWidth());
            this.topMessage.setHeight((this.getHeight() * 0.5f) - (itemRect.height * 0.5f));
            this.topMessage.setX(0.0f);
            this.topMessage.setY(this.getHeight() - this.topMessage.getHeight());
            this.bottomMessage.setWidth(this.getWidth());
            this.bottomMessage.setHeight((this.getHeight() * 0.5f) - (itemRect.height * 0.5f));
            this.bottomMessage.setX(0.0f);
            this.bottomMessage.setY(0.0f);
        }
        layoutArrows();
    }

    public final void refreshLevelState() {
        LevelPanel centered = findCenteredItem();
        // Stores the centred level's id, or 0 when the carousel is empty, and selectedIndex
        // through subclass hooks, then saves Settings.
        setCurrentLevel(centered != null ? centered.level.id : 0);
        setCurrentIndex(this.selectedIndex);
        Settings.save();
    }

    public final void closePopupIfOpen() {
        // Closes only when the current popup widget reports ready.
        if (this.currentPopupWidget != null && this.currentPopupWidget.checkReady()) {
            closePopup();
        }
    }

    public void onPopupClosed() {
    }

    public void release() {
        // Resets the layout's content width and offset, then detaches its four listeners from the
        // dispatcher before nulling them.
        ItemListLayout layout = this.scroller;
        layout.contentWidth = 0.0f;
        layout.scrollOffset = 0.0f;
        AppEventBus.removeUnique(layout.refreshListener, AppState.dispatcher.refreshListeners);
        AppState.dispatcher.removeUserDataListener(layout.wheelListener);
        AppState.dispatcher.removeOnlineListener(layout.pressListener);
        AppEventBus.removeUnique(layout.touchListener, AppState.dispatcher.historyListeners);
        layout.refreshListener = null;
        layout.wheelListener = null;
        layout.pressListener = null;
        layout.touchListener = null;
        if (this.focusedItem != null) {
            this.focusedItem = null;
        }
        // Hides and disposes every popup before the screen's own listeners are removed.
        clearPopups();
        AppState.dispatcher.removeLanguageListener(this.gameListener);
        AppState.dispatcher.removeOnlineListener(this.sessionListener);
        AppEventBus.removeUnique(this.connectionListener, AppState.dispatcher.historyListeners);
        this.gameListener = null;
        this.sessionListener = null;
        this.connectionListener = null;
    }

    /**
     * Calls onHide and then dispose on each widget, then empties and drops the list.
     * currentPopupWidget is cleared even when no list exists, so navigatePopup afterwards only
     * logs and returns.
     */
    public final void clearPopups() {
        if (this.popupWidgets != null) {
            Iterator<LevelScreen> iterator = this.popupWidgets.iterator();
            while (iterator.hasNext()) {
                LevelScreen popuo = iterator.next();
                popuo.onHide();
                popuo.dispose();
            }
            this.popupWidgets.clear();
            this.popupWidgets = null;
        }
        this.currentPopupWidget = null;
    }

    // Returns the item whose offset from the current scroll position is smallest.
    public final LevelPanel findCenteredItem() {
        ItemListLayout layout = this.scroller;
        // Uses the smoothed visual vertical scroll, or 0 when the pane cannot scroll vertically.
        float scrollX = !this.scrollPane.isScrollY() ? 0.0f : this.scrollPane.getVisualScrollY();
        LevelPanel centered;
        if (!layout.isEmpty()) {
            float itemWidth = layout.getItemStep();
            ArrayList<LevelPanel> items = layout.items;
            // computeOffsets gives one offset per item, and the smallest absolute offset wins; the
            // strict comparison keeps the earlier item on ties. For example, offsets -120, 30 and
            // 180 pick item 1. An empty layout returns null.
            float[] offsets = layout.computeOffsets(scrollX, itemWidth, items.size());
            float closest = Math.abs(offsets[0]);
            centered = items.get(0);
            for (int i = 1; i < offsets.length; i++) {
                float distance = Math.abs(offsets[i]);
                if (closest > distance) {
                    centered = items.get(i);
                    closest = distance;
                }
            }
        } else {
            centered = null;
        }
        return centered;
    }

    public final void layoutArrows() {
        // Only visible arrows are sized; each spans the full height at its preferred width and
        // hangs 12 units past the screen edge. For example, width 480 and an arrow 60 wide put
        // next at x 432.
        if (this.prevButton.isVisible()) {
            this.prevButton.setWidth(this.prevButton.getPrefWidth());
            this.prevButton.setHeight(this.getHeight());
            this.prevButton.setPosition(-12.0f, 0.0f);
        }
        if (this.nextButton.isVisible()) {
            this.nextButton.setWidth(this.nextButton.getPrefWidth());
            this.nextButton.setHeight(this.getHeight());
            this.nextButton.setPosition((this.getWidth() - this.nextButton.getWidth()) + 12.0f, 0.0f);
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        boolean shouldShowMessages = true;
        // Until popupShown is set, each frame calls scrollTo on the initial level's rectangle.
        // This phase ends when the id is 0, when that level is already centred, or when it has no
        // rectangle.
        if (!this.popupShown) {
            if (this.initialLevelId == 0) {
                this.popupShown = true;
                this.popupAnimating = true;
                this.lastCenteredItem = findCenteredItem();
            } else {
                LevelPanel initialItem = findCenteredItem();
                if (initialItem == null || initialItem.level.id != this.initialLevelId) {
                    int levelId = this.initialLevelId;
                    ArrayList<LevelPanel> items = this.scroller.items;
                    LevelPanel levelItem = null;
                    if (items != null) {
                        // Linear search by level id; the first match wins.
                        for (LevelPanel candidate : items) {
                            if (candidate.level.id == levelId) {
                                levelItem = candidate;
                                break;
                            }
                        }
                    }
                    Rectangle selectedRect;
                    if (levelItem != null) {
                        selectedRect = this.scroller.getItemRect(levelItem);
                    } else {
                        AppLogger.warn("LevelID: " + levelId + ". No item.");
                        selectedRect = null;
                    }
                    if (selectedRect == null) {
                        AppLogger.warn("No rectangle found for level " + this.initialLevelId);
                        this.popupShown = true;
                        this.popupAnimating = true;
                        this.lastCenteredItem = findCenteredItem();
                    } else {
                        this.scrollPane.scrollTo(selectedRect.x, selectedRect.y, selectedRect.width, selectedRect.height);
                    }
                } else {
                    this.popupShown = true;
                    this.popupAnimating = true;
                    this.lastCenteredItem = findCenteredItem();
                }
            }
        } else {
            // After the initial phase, the flags are updated from the pane. When movement has just
            // stopped, the pane scrolls to the centred item's rectangle to snap it. For example, a
            // fling that ends with item 4 nearest the centre scrolls to item 4.
            boolean wasMoving = this.isFlinging || this.isPanning;
            boolean wasFlinging = this.isFlinging;
            if (wasFlinging != this.scrollPane.isFlinging()) {
                this.isFlinging = !wasFlinging;
                AppLogger.debug("Flinging: " + this.isFlinging);
            }
            boolean wasPanning = this.isPanning;
            if (wasPanning != this.scrollPane.isPanning()) {
                this.isPanning = !wasPanning;
                AppLogger.debug("Panning : " + this.isPanning);
            }
            boolean isMoving = this.isFlinging || this.isPanning;
            LevelPanel item = findCenteredItem();
            Rectangle selectedRect2 = this.scroller.getItemRect(item);
            if (wasMoving && !isMoving && item != null) {
                AppLogger.debug("Scrolling to: " + AppState.getLevelName(item.level));
                if (selectedRect2 != null) {
                    this.scrollPane.scrollTo(selectedRect2.x, selectedRect2.y, selectedRect2.width, selectedRect2.height);
                } else {
                    AppLogger.error("No rectangle found for: " + AppState.getLevelName(item.level));
                }
            }
            // The sound plays once per newly centred item, and only after its midpoint lies within
            // 0.5 units of its layout rectangle's midpoint, meaning the snap has finished.
            if (item != null && item != this.lastCenteredItem && selectedRect2 != null) {
                float centeredMid = item.getY() + (item.getHeight() * 0.5f);
                float targetMid = selectedRect2.y + (selectedRect2.height * 0.5f);
                if (Math.abs(centeredMid - targetMid) < 0.5f) {
                    AppState.runAdCallback(Assets.carouselClickSound);
                    this.lastCenteredItem = item;
                }
            }
        }
        // Syncs after any scrollTo so the items reposition on this frame.
        syncScrollPosition(false);
        // The top message shows only when not closing, when the pane is visible and when it is
        // scrolled to the top or cannot scroll; the bottom message is always faded out here.
        boolean canShowTop = !this.isClosing && this.scrollPane.isVisible() && (!this.scrollPane.isScrollY() || this.scrollPane.getScrollY() <= 0.0f);
        boolean top = canShowTop;
        Label top2 = this.topMessage;
        if (!top) {
            shouldShowMessages = false;
        }
        setFadeState(top2, shouldShowMessages);
        setFadeState(this.bottomMessage, false);
    }

    /**
     * Counts pending players per level: each player is counted for every level from 1 to maxLevel
     * when online, or in every case if shouldShowBuddies is true. For example, one online player
     * with maxLevel 3 and one offline player give levels 1 to 3 a count of 1 each, so focused
     * level 2 gets setBet(1). A level with no entry gets 0.
     */
    public final void updateBadgeCounts() {
        if (this.focusedItem != null && this.focusedItem.level != null) {
            int levelId = this.focusedItem.level.id;
            boolean currentShowBuddies = shouldShowBuddies();
            List<OnlineUserInfo> players = PendingMessages.getInstance().pendingList;
            Map<Integer, Integer> counts = new HashMap<>();
            if (players != null) {
                for (OnlineUserInfo p : players) {
                    if (p.online || currentShowBuddies) {
                        int levelNumber = 1;
                        while (levelNumber <= p.maxLevel) {
                            counts.put(levelNumber, counts.containsKey(levelNumber) ? ((Integer) counts.get(levelNumber)).intValue() + 1 : 1);
                            levelNumber++;
                        }
                    }
                }
            }
            if (counts.containsKey(levelId)) {
                this.focusedItem.setBet(counts.get(levelId));
            } else {
                this.focusedItem.setBet(0);
            }
        }
    }

    /**
     * Default is false; subclasses may override it.
     */
    public boolean shouldShowBuddies() {
        return false;
    }

    public boolean hasBuddiesAt(int index) {
        return false;
    }

    public final void closePopup() {
        if (!this.isClosing) {
            this.isClosing = true;
            // Callers must have set popupRect and focusedItem; the move and size actions are aimed
            // at focusedItem.
            final Rectangle nextStatePos = this.popupRect;
            Action moveAction = Actions.moveTo(nextStatePos.x, nextStatePos.y, 0.3f);
            Action sizeAction = Actions.sizeTo(nextStatePos.width, nextStatePos.height, 0.3f);
            moveAction.setTarget(this.focusedItem);
            sizeAction.setTarget(this.focusedItem);

            ParallelAction ret = new ParallelAction();
            ret.addAction(moveAction);
            ret.addAction(sizeAction);
            ParallelAction nextAction = new SequenceAction();
            // Each widget keeps its width (targetHeight holds getWidth) and shrinks to zero
            // height. It moves up by its height at the same time, so its top edge stays fixed.
            if (this.popupWidgets != null && !this.popupWidgets.isEmpty()) {
                ParallelAction widgetsAni = new ParallelAction();
                for (LevelScreen widget : this.popupWidgets) {
                    float targetHeight = widget.getWidth();
                    Action currentStateAni = Actions.moveTo(widget.getX(), widget.getY() + widget.getHeight(), 0.3f);
                    Action nextStateAni = Actions.sizeTo(targetHeight, 0.0f, 0.3f);
                    currentStateAni.setTarget(widget);
                    nextStateAni.setTarget(widget);
                    widgetsAni.addAction(currentStateAni);
                    widgetsAni.addAction(nextStateAni);
                }
                nextAction.addAction(widgetsAni);
            }
            // Order: widgets collapse first if any exist, then the item returns to popupRect, then
            // the cleanup runs.
            nextAction.addAction(ret);
            // Once the animations end, this shows the scroll pane, removes and disposes the popup
            // actors and clears isClosing so later closes can proceed.
            nextAction.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    CarouselScreen.this.scrollPane.setVisible(true);
                    CarouselScreen.this.removeActor(CarouselScreen.this.focusedItem);
                    if (CarouselScreen.this.popupWidgets != null) {
                        for (LevelScreen widget : CarouselScreen.this.popupWidgets) {
                            CarouselScreen.this.removeActor(widget);
                        }
                    }
                    CarouselScreen.this.clearPopups();
                    CarouselScreen.this.focusedItem = null;
                    CarouselScreen.this.currentPopupWidget = null;
                    CarouselScreen.this.isClosing = false;
                }
            }));
            addAction(nextAction);
            // Runs while isClosing is true, so the arrows hide at once; onPopupClosed and the
            // sound fire at the start of the animation, not at its end.
            updateNavVisibility();
            onPopupClosed();
            AppState.runAdCallback(Assets.carouselOpenSound);
        }
    }

    public final void updateNavVisibility() {
        boolean shouldShow = false;
        // Arrows show only while a popup is open (pane hidden), not closing, with at least two
        // widgets and a current one. For example, three widgets at index 0 hide prev and show
        // next.
        if (!this.isClosing && !this.scrollPane.isVisible() && this.popupWidgets != null && this.popupWidgets.size() >= 2 && this.currentPopupWidget != null) {
            int currentIndex = this.popupWidgets.indexOf(this.currentPopupWidget);
            this.prevButton.setVisible(currentIndex > 0);
            ImageButton button = this.nextButton;
            if (currentIndex < this.popupWidgets.size() - 1) {
                shouldShow = true;
            }
            button.setVisible(shouldShow);
        } else {
            this.prevButton.setVisible(false);
            this.nextButton.setVisible(false);
        }
        layoutArrows();
    }

    public final void refreshBuddyCount() {
        boolean hasBuddies = hasBuddiesAt(this.selectedIndex);
        boolean shouldShowBuddies = shouldShowBuddies();
        // Passes the flags to the layout and to the focused item (always with false as the second
        // argument), logs the subclass kind, then calls the subclass hook.
        this.scroller.setFlags(hasBuddies, shouldShowBuddies);
        if (this.focusedItem != null) {
            this.focusedItem.setBuddyMode(hasBuddies, false);
        }
        AppLogger.debug("ShowNumberOfAvailableBuddies: " + hasBuddies + ". Bet: " + (this instanceof SingleModeBetScreen) + ". Online: " + (this instanceof MultiModeBetScreen) + ". PlayAndWait: " + (this instanceof OnlineGameMode));
        onBuddiesChanged();
    }

    public final void syncScrollPosition(boolean forceUpdate) {
        float scrollX = !this.scrollPane.isScrollY() ? 0.0f : this.scrollPane.getVisualScrollY();
        // The 0.001 threshold avoids repositioning every frame while idle; layout passes
        // forceUpdate to reposition regardless.
        boolean scrollChanged = Math.abs(this.lastLayoutX - scrollX) > 0.001f;
        if (forceUpdate || scrollChanged) {
            ItemListLayout layout = this.scroller;
            layout.scrollOffset = scrollX;
            layout.positionItems();
            this.lastLayoutX = scrollX;
        }
    }

    /**
     * Subclass hooks: the constructor calls getInitialLevelId and getInitialIndex,
     * refreshLevelState calls setCurrentLevel and setCurrentIndex, and refreshBuddyCount calls
     * onBuddiesChanged.
     */
    public abstract List<LevelScreen> createPopups(Payouts payouts);

    public abstract int getInitialLevelId();

    public abstract int getInitialIndex();

    public abstract void onCarouselReady();

    public abstract void onBuddiesChanged();

    public abstract void setCurrentIndex(int i);

    public abstract void setCurrentLevel(int i);
}
