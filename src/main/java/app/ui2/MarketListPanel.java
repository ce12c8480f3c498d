/*
 * Lists the store's type-7 products as MessageDialog rows stacked from the top. The constructor
 * registers language, user and market-product listeners on the app dispatcher, then loads once.
 * reloadItems rebuilds the rows from StoreManager, attaches the shared click handler, recomputes
 * the preferred size and relays out the panel. clearItems detaches the old rows and strips their
 * listeners. The items list belongs to this panel and is also read by MarketRefreshListener.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import app.events.AppEventBus;
import app.model.AppLogger;
import app.store.Product;
import app.store.StoreManager;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import java.util.ArrayList;
import java.util.Iterator;

public class MarketListPanel extends WidgetGroup {
    public float maxWidth;
    public float totalHeight;
    public final float itemSpacing;
    public final ArrayList items;
    public final MarketItemClickHandler clickHandler;
    public MarketRefreshListener refreshListener;
    public DelegatingAction updateListener;
    public CloseHandler eventListener;

    public MarketListPanel() {
        super();

        // Spacing is negative and layout subtracts it, so each row starts 1 unit above the
        // previous row's bottom, and totalHeight shrinks by 1 for each gap.
        this.itemSpacing = -1f;
        this.items = new ArrayList<>();
        final WrapperPanel self = (WrapperPanel) this;
        this.clickHandler = new MarketItemClickHandler(self);
        this.refreshListener = new MarketRefreshListener(self);
        this.updateListener = new DelegatingAction(self);
        this.eventListener = new CloseHandler(self);
        AppState.dispatcher.addLanguageListener(this.refreshListener);
        AppEventBus.addUnique(this.updateListener, AppState.dispatcher.userListeners);
        final AppEventBus bus = AppState.dispatcher;
        AppEventBus.addUnique(this.eventListener, bus.marketProductsListeners);
        // The handler and listener fields are assigned before this first load, because reloadItems
        // attaches clickHandler to each new row.
        this.reloadItems();
    }

    @Override
    public final void layout() {

        AppLogger.verbose("Layout");

        final ArrayList list = this.items;
        if (!list.isEmpty()) {
            float top = this.getHeight();

            for (int i = 0; i < list.size(); i++) {
                final MessageDialog item = (MessageDialog) list.get(i);
                // Each row gets the full panel width and its own preferred height. Example: with
                // height 200 and rows 50 and 40 high, the first y is 150 and the second is 151 -
                // 40 = 111.
                item.setSize(this.getWidth(), item.getPrefHeight());
                final float itemY = top - item.getHeight();
                item.setPosition(0F, itemY);
                top = itemY - this.itemSpacing;
            }
        }
    }

    @Override
    public final float getPrefWidth() {
        return this.maxWidth;
    }

    @Override
    public final float getPrefHeight() {
        return this.totalHeight;
    }

    @SuppressWarnings("unchecked")
    public final void reloadItems() {

        final ArrayList skuItems = new ArrayList<>();
        final StoreManager store = StoreManager.getInstance();
        final boolean settingsFlag = Settings.loaded;
        final Iterator iapIterator = store.getProductsByType(7).iterator();

        // Collect products, skipping duplicates by identity or sku
        while (iapIterator.hasNext()) {
            final Product iapEntry = (Product) iapIterator.next();
            boolean inList = false;

            // The first product seen for a sku is kept. Once the list is non-empty, an incoming
            // product's sku must be non-null, because equals is called on it.
            for (final Object skuElement : skuItems) {
                final Product itemEntry = ((MessageDialog) skuElement).message;

                if (iapEntry == itemEntry || iapEntry.sku.equals(itemEntry.sku)) {
                    inList = true;
                    break;
                }
            }
            if (!inList) skuItems.add(new MessageDialog(iapEntry));
        }

        // The old rows are cleared only after the new set is fully built, so the store query runs
        // before the panel is emptied.
        this.clearItems();

        if (!skuItems.isEmpty()) {
            for (final Object skuElement : skuItems) {
                final MessageDialog iapItemEntry = (MessageDialog) skuElement;
                this.items.add(iapItemEntry);

                if (this.clickHandler != null) {
                    final ArrayList listeners = iapItemEntry.listeners;
                    // The contains check keeps the handler from being registered twice on the same
                    // row.
                    if (!listeners.contains(this.clickHandler)) {
                        listeners.add(this.clickHandler);
                    }
                }

                // updateLabels runs before the sizing below, which reads each row's preferred
                // width and height.
                iapItemEntry.updateLabels();
                this.addActor(iapItemEntry);
            }
        }

        this.maxWidth = 0;
        for (final Object item : this.items) {
            this.maxWidth = Math.max(this.maxWidth, ((MessageDialog) item).getPrefWidth());
        }

        this.totalHeight = 0;
        for (final Object item : this.items) {
            this.totalHeight += ((MessageDialog) item).getPrefHeight();
        }

        // Gaps are counted only when there are two or more rows. Example: three rows of 50 give
        // 150 + 2 * -1 = 148.
        if (this.items.size() > 1) {
            this.totalHeight += (this.items.size() - 1) * this.itemSpacing;
        }

        this.layout();

        // Invalidating the source's controls group lets its layout pick up the new preferred size.
        // With no source, nothing is notified.
        final GameTableScreen source = ((WrapperPanel) this).source;
        final WidgetGroup scrollPane = source == null ? null : source.controls;
        if (scrollPane != null) {
            scrollPane.invalidateHierarchy();
        }
    }

    public final void clearItems() {
        // Each row loses this panel's handler, is detached from the group, and then has all its
        // remaining listeners cleared, including ones added elsewhere.
        for (final Object item : this.items) {
            final MessageDialog row = (MessageDialog) item;

            if (this.clickHandler != null) {
                row.listeners.remove(this.clickHandler);
            }

            this.removeActor(row);
            row.listeners.clear();
        }

        this.items.clear();
    }
}
