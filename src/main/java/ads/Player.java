/*
 * Drives Google Play in-app billing for a fixed product catalog and passes the results to the
 * app's store and tracking layers. Work that uses the billing client is wrapped in Runnables on
 * taskQueue. runNextTask posts them one at a time through the Handler, guarded by the busy flag,
 * and the listener callbacks free the queue through onTaskFinished. loadProducts queues a details
 * query; its callback rebuilds the visible product list and then queries owned purchases, and that
 * callback marks non-consumables owned and acknowledges them. Purchases reported by
 * onPurchasesUpdated are kept in purchases; refresh sends each one to the server and records its
 * SKUs in pendingSkus, and a successful consume later removes both.
 */
package ads;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import tracking.TrackedEvent;

import app.jalnerex.AppState;
import app.jalnerex.ConnectionManager;

import app.store.AppStore;
import app.store.Product;
import app.store.StoreManager;

import app.model.AppLogger;

import billing.AcknowledgeCallback;
import billing.AcknowledgeParams;
import billing.ConsumeCallback;
import billing.ConsumeParams;
import billing.PlayServiceConnection;
import billing.ProductDetailsCallback;
import billing.PurchasesQueryCallback;
import billing.PurchasesReceiver;
import billing.PurchasesUpdatedCallback;
import billing.QueryTask;
import billing.TimeoutTask;

import game.service.Platform;

/**
 * Holds mutable state that handler tasks and listener callbacks both touch; of these fields, only
 * taskQueue and busy are changed under the instance lock.
 */
public final class Player extends AppStore {
    /**
     * ProductDetails from the latest successful details response; the purchase task looks up its
     * product here, so a product cannot be bought until a details response has arrived.
     */
    public final ArrayList productDetails;
    /**
     * A weak reference so this object does not keep the screen alive; the purchase task casts it
     * to Activity, and onPause clears it.
     */
    public final WeakReference<Context> context;
    /**
     * The full catalog built in the constructor; every query and ownership pass walks this list,
     * while the inherited products list holds only the entries that received details.
     */
    public final ArrayList products2;
    /**
     * Purchases seen through onPurchasesUpdated, consumable or not; refresh reports them, consume
     * tasks take their tokens from here, and a successful consume removes the entry.
     */
    public final ArrayList purchases;
    /**
     * Tasks in first-in, first-out order: runNextTask removes index 0 and posts it.
     */
    public final ArrayList taskQueue;
    /**
     * SKUs that refresh has already sent to the server; a purchase with any SKU listed here is
     * skipped on the next refresh, and onConsumeResponse removes the SKUs of the purchase it
     * consumed.
     */
    public final ArrayList pendingSkus;
    /**
     * Created with the no-argument constructor, so it is bound to the constructing thread's Looper
     * and queued tasks run on that thread.
     */
    public final Handler handler;
    /**
     * Stays true from the moment runNextTask posts a task until onTaskFinished clears it; while it
     * is set, runNextTask posts nothing.
     */
    public boolean busy;
    /**
     * Tasks and listeners check this before using billingClient; onPause sets it back to false.
     */
    public boolean initialized;
    /**
     * Null after onPause; tasks and listeners treat null as disposed and stop early.
     */
    public com.android.billingclient.api.BillingClientImpl billingClient;
    public final ConsumeCallback consumeListener;
    public final AcknowledgeCallback acknowledgeListener;
    public final PurchasesUpdatedCallback purchasesListener;
    public final ProductDetailsCallback detailsListener;
    public final PurchasesQueryCallback queryListener;

    public Player(Context context) {
        // On success, finds the purchase by token, drops the pending SKUs that belong to it and
        // removes it from purchases. Every path ends in onTaskFinished, so the queue always moves
        // on.
        this.consumeListener = new ConsumeCallback() { 
            public final void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String purchaseToken) {
                // A value of 0 in a counts as success here, as in the other listeners.
                boolean success = billingResult.a == 0;
                Player player = Player.this;
                if (success) {
                    AppLogger.info("IAB. ConsumeResponse. PurchaseToken: " + purchaseToken);
                    Purchase purchase = null;
                    Iterator iterator = player.purchases.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        Purchase p = (Purchase) iterator.next();
                        if (p.b().equals(purchaseToken)) {
                            purchase = p;
                            break;
                        }
                    }
                    // A token with no matching entry in purchases is only logged before the queue
                    // is freed.
                    if (purchase == null) {
                        AppLogger.warn("IAB. ConsumeResponse. Purchase not found.");
                        Player.onTaskFinished(player);
                        return;
                    }
                    // Example: pendingSkus ["y_chips_5k","y_chips_20k"] and a purchase whose SKU
                    // list is ["y_chips_5k"] leaves ["y_chips_20k"] and logs Consumed: 1.
                    // Iterator.remove lets entries be dropped while the list is being walked.
                    int consumed = 0;
                    Iterator skuIter = player.pendingSkus.iterator();
                    while (skuIter.hasNext()) {
                        String sku = (String) skuIter.next();
                        boolean matched = false;
                        Iterator purchaseIter = purchase.a().iterator();
                        while (purchaseIter.hasNext()) {
                            String consumedSku = (String) purchaseIter.next();
                            if (consumedSku.equals(sku)) {
                                matched = true;
                                break;
                            }
                        }
                        if (matched) {
                            skuIter.remove();
                            consumed++;
                        }
                    }
                    AppLogger.info("IAB. ConsumeResponse. Consumed: " + consumed);
                    // Removing the purchase here is what makes a later queued task for the same
                    // SKU log "Item removed" and skip.
                    player.purchases.remove(purchase);
                    Player.onTaskFinished(player);
                    return;
                }
                AppLogger.warn("IAB. ConsumeResponse. PurchaseToken: " + purchaseToken + ". ResponseCode: " + billingResult.a + ". DebugMessage: " + billingResult.b);
                Player.onTaskFinished(player);
            }
        };
        // Only logs the result; success and failure both free the queue, once per acknowledge
        // request.
        this.acknowledgeListener = new AcknowledgeCallback() { 
            public final void onAcknowledgeResponse(com.android.billingclient.api.BillingResult billingResult) {
                boolean ack = billingResult.a == 0;
                Player player = Player.this;
                if (!ack) {
                    AppLogger.warn("IAB. AcknowledgePurchaseResponse. ResponseCode: " + billingResult.a + ". DebugMessage: " + billingResult.b);
                } else {
                    AppLogger.debug("IAB. AcknowledgePurchaseResponse");
                }
                Player.onTaskFinished(player);
            }
        };
        // A non-zero result is only logged. Otherwise each catalog product is paired with the
        // first purchase that carries its SKU, ownership is recorded, tracking events fire for
        // purchases not seen before, and then acknowledgements go out and the queue is freed.
        this.purchasesListener = new PurchasesUpdatedCallback() { 
            public final void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchaseList) {
                if (billingResult.a != 0) {
                    AppLogger.warn("IAB. onPurchasesUpdated. ResponseCode: " + billingResult.a);
                    Player.onTaskFinished(Player.this);
                    return;
                }
                AppLogger.info("IAB. onPurchasesUpdated");
                ArrayList acks = new ArrayList();
                Player player = Player.this;
                if (purchaseList != null) {
                    Product product;
                    // The remove-ads product is found first because its price and priceText are
                    // the threshold for the no_ads_and_above event further down.
                    Product noAdsProduct = null;
                    Iterator i = player.products2.iterator();
                    while (true) {
                        if (!i.hasNext()) {
                            break;
                        }
                        Product temp = (Product) i.next();
                        if (temp.sku.compareTo("y_and_remove_ads") == 0) {
                            noAdsProduct = temp;
                            AppLogger.debug("KVA. Found remove ads product");
                            break;
                        }
                    }
                    Iterator prodIter = player.products2.iterator();
                    while (true) {
                        if (!prodIter.hasNext()) {
                            break;
                        }
                        product = (Product) prodIter.next();
                        String sku = product.sku;
                        // Only the first purchase per SKU counts. A purchase that lists several
                        // catalog SKUs is visited once per SKU, but the contains check below adds
                        // it only once.
                        Purchase purchase = Player.findPurchase(player, purchaseList, sku);
                        if (purchase == null) {
                            continue;
                        }
                        // A purchaseState of 4 maps to 2; any other value, including a missing
                        // key, maps to 1. This listener only logs the result.
                        int state = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                        AppLogger.info("IAB. PurchaseState: " + state + "" + sku);
                        // Consumables are only logged here; they are consumed later through
                        // consumeProduct or onProductAdded.
                        if (product.consumable) {
                            AppLogger.info("IAB. Pending consume. SKU: " + sku);
                        } else {
                            AppLogger.info("IAB. Product owned. SKU: " + sku);
                            product.owned = true;
                            // A missing acknowledged key counts as true, so only purchases that
                            // explicitly report false are acknowledged.
                            if (!purchase.c.optBoolean("acknowledged", true)) {
                                acks.add(purchase);
                            }
                        }
                        // Stops a purchase that is reported again from being stored or tracked a
                        // second time.
                        if (!player.purchases.contains(purchase)) {
                            player.purchases.add(purchase);
                            // A purchase with an empty token is still stored but sends no events.
                            if (purchase.b().isEmpty()) {
                                AppLogger.info("KVA. No token");
                            } else {
                                TrackedEvent event = new TrackedEvent("Purchase");
                                event.setName(product.sku);
                                synchronized (event) {
                                    event.setPrice(product.price);
                                }
                                event.setCurrency(product.priceText);
                                event.send();
                                AppLogger.debug("KVA. Event sent. Name: " + product.sku + ". Price: " + product.price + ". Currency: " + product.priceText);
                                // Example: with remove-ads at 2.99 and a pack at 4.99 with the
                                // same priceText, no_ads_and_above is sent with amount 4.99; a
                                // pack at 0.99 sends nothing. The remove-ads purchase itself
                                // always qualifies when that product exists.
                                boolean shouldSend = true;
                                if (noAdsProduct == null) {
                                    AppLogger.info("KVA. No remove ads product");
                                    shouldSend = false;
                                } else if (product == noAdsProduct) {
                                    shouldSend = true;
                                } else if (product.priceText == null || noAdsProduct.priceText == null) {
                                    AppLogger.info("KVA. Missing currency code");
                                    shouldSend = false;
                                } else if (product.priceText.compareTo(noAdsProduct.priceText) != 0) {
                                    AppLogger.info("KVA. Different currency code");
                                    shouldSend = false;
                                } else if (product.price >= noAdsProduct.price) {
                                    shouldSend = true;
                                } else {
                                    shouldSend = false;
                                }
                                if (shouldSend) {
                                    TrackedEvent event2 = new TrackedEvent("Purchase");
                                    event2.setName("no_ads_and_above");
                                    event2.setAmount(product.price);
                                    event2.setCurrency(product.priceText);
                                    event2.send();
                                    AppLogger.debug("KVA. Event sent. Name: no_ads_and_above. Price: " + product.price + ". Currency: " + product.priceText);
                                }
                            }
                        }
                        AppLogger.info(purchase.toString());
                    }
                }
                AppLogger.info("IAB. Pending consumable purchases: " + player.purchases.size());
                // Loading is reported as true even when purchaseList was null.
                Player.setLoadingState(player, true);
                // Acknowledgements are sent directly rather than queued, and each result calls
                // onTaskFinished again.
                Player.acknowledgePurchases(player, acks);
                Player.onTaskFinished(player);
            }
        };
        // After the guard checks, rebuilds the inherited products list from the catalog and
        // productDetails from the response, then starts the owned-purchases query whose result
        // goes to queryListener.
        this.detailsListener = new ProductDetailsCallback() { 
            public final void onProductDetailsResponse(com.android.billingclient.api.BillingResult billingResult, ArrayList skusDetailsList) {
                com.android.billingclient.api.BillingClientImpl client;
                com.android.billingclient.api.ProductDetails skuDetails;
                com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails details;
                boolean ok = billingResult.a == 0;
                Player player = Player.this;
                // Each guard reports loading as false and frees the queue, so a failed load does
                // not block later tasks.
                if (player.billingClient == null) {
                    AppLogger.error("IAB. ProductDetailsResponse. Disposed!");
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                if (!player.initialized) {
                    AppLogger.error("IAB. ProductDetailsResponse. Not initialized!");
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                if (!ok) {
                    AppLogger.warn("IAB. ProductDetailsResponse. ResponseCode: " + billingResult.a);
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                AppLogger.info("IAB. ProductDetailsResponse received");
                // A user id of 0 is treated as not logged in, the same test that loadProducts
                // makes.
                if (AppState.getUserId() == 0L) {
                    AppLogger.error("IAB. ProductDetailsResponse. Not logged in.");
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                // The inherited list is cleared first, so products without details drop out of it
                // until the next successful response.
                ArrayList available = player.products;
                available.clear();
                ArrayList details2 = player.productDetails;
                details2.clear();
                details2.addAll(skusDetailsList);
                Iterator i = player.products2.iterator();
                while (i.hasNext()) {
                    Product product = (Product) i.next();
                    String sku = product.sku;
                    Iterator detailsIterator = skusDetailsList.iterator();
                    while (true) {
                        if (!detailsIterator.hasNext()) {
                            skuDetails = null;
                            break;
                        }
                        Object obj = detailsIterator.next();
                        skuDetails = (com.android.billingclient.api.ProductDetails) obj;
                        // Details are matched to a product by comparing their c with the product's
                        // sku.
                        if (sku.equals(skuDetails.c)) {
                            break;
                        }
                    }
                    // Products with no details or no one-time offer are left out of products, and
                    // their earlier title and price stay as they were.
                    if (skuDetails == null) {
                        AppLogger.warn("IAB. ProductDetailsResponse. Product not found: " + sku);
                    } else if (skuDetails.a() == null) {
                        AppLogger.warn("IAB. ProductDetailsResponse. No one-time purchase offer details: " + sku);
                    } else {
                        details = skuDetails.a();
                        product.title = details.a;
                        product.description = skuDetails.e;
                        product.currency = skuDetails.f;
                        // Ownership is reset here; queryListener sets it again only for products
                        // that have a matching purchase.
                        product.owned = false;
                        product.timeoutMillis = 0L;
                        // b is divided by one million, so 1990000 gives a price of 1.99.
                        product.price = ((double) details.b) / 1E6d;
                        product.priceText = details.c;
                        available.add(product);
                        AppLogger.info(skuDetails.toString());
                    }
                }
                AppLogger.info("IAB. ProductDetailsResponse. Querying purchases");
                // The query starts before onTaskFinished below, so busy is cleared once here and
                // again when queryListener finishes.
                client = player.billingClient;
                client.getClass();
                boolean connected = client.c();
                PurchasesQueryCallback queryListener = player.queryListener;
                // When client.c() is false, or when client.i returns null, queryListener is called
                // directly with an error result.
                if (!connected) {
                    androidx.appcompat.widget.m_2 reporter7 = client.f;
                    com.android.billingclient.api.BillingResult err7 = com.android.billingclient.api.f_2.j;
                    reporter7.j(com.android.billingclient.api.f_2.billingFailure(2, 9, err7));
                    queryListener.onQueryPurchasesResponse(err7, zzu.zzk());
                } else if (TextUtils.isEmpty("inapp")) {
                    zzb.zzj("BillingClient", "Please provide a valid product type.");
                    androidx.appcompat.widget.m_2 reporter6 = client.f;
                    com.android.billingclient.api.BillingResult err6 = com.android.billingclient.api.f_2.e;
                    reporter6.j(com.android.billingclient.api.f_2.billingFailure(50, 9, err6));
                    queryListener.onQueryPurchasesResponse(err6, zzu.zzk());
                } else if (client.i(new QueryTask(client, "inapp", queryListener, 0), 30000L, new TimeoutTask(2, client, queryListener), client.e()) == null) {
                    com.android.billingclient.api.BillingResult err5 = client.g();
                    client.f.j(com.android.billingclient.api.f_2.billingFailure(25, 9, err5));
                    queryListener.onQueryPurchasesResponse(err5, zzu.zzk());
                }
                Player.onTaskFinished(player);
            }
        };
        // Uses the same guard order as the details listener, then sets owned for each
        // non-consumable that has a matching purchase and acknowledges the ones that are not yet
        // acknowledged.
        this.queryListener = new PurchasesQueryCallback() { 
            public final void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List<Purchase> purchaseList) {
                boolean ok = billingResult.a == 0;
                Player player = Player.this;
                if (player.billingClient == null) {
                    AppLogger.error("IAB. QueryPurchasesResponse. Disposed!");
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                if (!player.initialized) {
                    AppLogger.error("IAB. QueryPurchasesResponse. Not initialized!");
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                if (!ok) {
                    AppLogger.warn("IAB. QueryPurchasesResponse. ResponseCode: " + billingResult.a);
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                AppLogger.info("IAB. QueryPurchasesResponse received");
                if (AppState.getUserId() == 0L) {
                    AppLogger.error("IAB. QueryPurchasesResponse. Not logged in.");
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                ArrayList acks = new ArrayList();
                Iterator i = player.products2.iterator();
                while (true) {
                    if (!i.hasNext()) {
                        break;
                    }
                    Product product = (Product) i.next();
                    String sku = product.sku;
                    // Consumables are matched only so they can be logged; their state is not
                    // changed here.
                    Purchase purchase2 = Player.findPurchase(player, purchaseList, sku);
                    if (purchase2 == null) {
                        continue;
                    }
                    int purchaseState = purchase2.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                    AppLogger.info("IAB. QueryPurchasesResponse. PurchaseState: " + purchaseState + "" + sku);
                    if (!product.consumable) {
                        // A purchaseState of 4 gives state 2 and leaves the product not owned; any
                        // other value marks it owned.
                        product.owned = purchaseState == 1;
                        AppLogger.info("IAB. QueryPurchasesResponse. SKU: " + sku + ". Owned: " + product.owned);
                        if (!purchase2.c.optBoolean("acknowledged", true)) {
                            acks.add(purchase2);
                        }
                    }
                    AppLogger.info(purchase2.toString());
                }
                // Loading is reported as true only after the ownership flags above are updated.
                Player.setLoadingState(player, true);
                Player.acknowledgePurchases(player, acks);
                Player.onTaskFinished(player);
            }
        };
        this.context = new WeakReference<Context>(context);
        // The no-argument Handler constructor throws on a thread that has no Looper, so Player
        // must be built on a thread that has one.
        this.handler = new Handler();
        this.productDetails = new ArrayList();
        ArrayList products = new ArrayList();
        // The fourth argument marks consumables: the three y_and_ entries are non-consumable and
        // can be marked owned, and every other entry is consumed.
        products.add(new Product("y_and_all_themes", 2, Platform.GooglePlay, false, 0L));
        products.add(new Product("y_and_remove_ads", 6, Platform.GooglePlay, false, 0L));
        products.add(new Product("y_and_hot_christmas", 11, Platform.GooglePlay, false, 0L));
        products.add(new Product("y_chips_5k", 7, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_chips_20k", 7, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_chips_50k", 7, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_chips_500k", 7, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_chips_1m", 7, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_chips_2.5m", 7, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_chips_10m", 7, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_hot_12k_chips", 8, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_lucky_12k_chips", 9, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_lucky_30k_chips", 9, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_lucky_100k_chips", 9, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_lucky_1.2m_chips", 9, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_xlucky_20k_chips", 10, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_xlucky_40k_chips", 10, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_xlucky_120k_chips", 10, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_xlucky_1.5m_chips", 10, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_xlucky_3m_chips", 10, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_level_games_played_bypass_1", 0xc, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_level_games_played_bypass_2", 0xc, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_level_games_played_bypass_3", 0xc, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_level_games_played_bypass_4", 0xc, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_level_games_played_bypass_5", 0xc, Platform.GooglePlay, true, 0L));
        products.add(new Product("y_level_games_played_bypass_6", 0xc, Platform.GooglePlay, true, 0L));
        this.products2 = products;
        this.purchases = new ArrayList();
        this.taskQueue = new ArrayList();
        this.pendingSkus = new ArrayList();
    }

    /**
     * Returns the first purchase, in list order, whose SKU list contains sku. It returns null for
     * a null list or when nothing matches; later matches are collected but ignored.
     */
    public static Purchase findPurchase(Player player, List purchaseList, String sku) {
        player.getClass();
        ArrayList found = new ArrayList();
        if (purchaseList != null) {
            for (Object obj : purchaseList) {
                Purchase purchase = (Purchase) obj;
                for (String purchaseSku : (ArrayList<String>) purchase.a()) {
                    if (purchaseSku.equals(sku)) {
                        found.add(purchase);
                        break;
                    }
                }
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        return (Purchase) found.get(0);
    }

    /**
     * Calls acknowledgePurchase for each purchase in turn; each call sends its own request without
     * going through taskQueue.
     */
    public static void acknowledgePurchases(Player player, ArrayList purchasesToAck) {
        player.getClass();
        if (!purchasesToAck.isEmpty()) {
            AppLogger.info("IAB. Purchases to acknowledge: " + purchasesToAck.size());
            Iterator iterator = purchasesToAck.iterator();
            while (iterator.hasNext()) {
                Purchase p = (Purchase) iterator.next();
                player.acknowledgePurchase(p);
            }
        }
    }

    /**
     * Forwards to StoreManager; the listeners pass false on every early exit and true after a full
     * pass.
     */
    public static void setLoadingState(Player player, boolean state) {
        player.getClass();
        StoreManager.getInstance().onProductsLoaded(player, state);
    }

    /**
     * Called by the listeners and by tasks that end early. Clearing busy and calling runNextTask
     * under the same lock starts the next queued task.
     */
    public static void onTaskFinished(Player player) {
        synchronized (player) {
            player.busy = false;
            player.runNextTask();
        }
    }

    /**
     * Example: ["a","b","c"] gives "a, b, c"; an empty list gives an empty string.
     */
    public static String joinSkus(ArrayList skus) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < skus.size(); i++) {
            sb.append((String) skus.get(i));
            if (i < skus.size() - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Adding a product starts a consume or acknowledge for its purchase, the same as
     * consumeProduct.
     */
    @Override
    public final void onProductAdded(Product product) {
        queueConsumeOrAcknowledge(product);
    }

    @Override
    public final void onDestroy() {
    }

    /**
     * Sends each purchase not yet reported to the server, one request per SKU, and marks its SKUs
     * pending so a repeat call does not send it again.
     */
    @Override
    public final void refresh() {
        ArrayList purchaseList = this.purchases;
        checkPurchases:
        for (Purchase purchase : new ArrayList<Purchase>(purchaseList)) {
            AppLogger.info("IAB. CheckPendingPurchases. SKUs: " + joinSkus(purchase.a()));
            ArrayList pending = this.pendingSkus;
            if (pending == null) {
                AppLogger.warn("IAB. SendItemBoughtRequest. SKUs: " + joinSkus(purchase.a()) + ". Pending == null");
                continue;
            }
            // Example: if pendingSkus holds "y_chips_5k", a purchase that lists that SKU is
            // skipped entirely.
            for (String pendingSku : (ArrayList<String>) pending) {
                for (String purchaseSku : (ArrayList<String>) purchase.a()) {
                    if (pendingSku.equals(purchaseSku)) {
                        AppLogger.debug("" + purchaseSku + ". Pending.");
                        continue checkPurchases;
                    }
                }
            }
            AppLogger.debug("" + joinSkus(purchase.a()));
            // The SKUs are marked pending before the requests go out; onConsumeResponse clears
            // them once the consume succeeds.
            pending.addAll(purchase.a());
            // Fills receipt from purchase.a and base64Signature from purchase.b; the JSON keys
            // come from ReceiptData.write.
            ReceiptData receipt = new ReceiptData();
            receipt.receipt = purchase.a;
            receipt.payload = new String(Base64Coder.encode(new byte[0]));
            receipt.base64Signature = purchase.b;
            JsonWriter.OutputType format = JsonWriter.OutputType.json;
            String json = new Json(format).toJson(receipt);
            // The same JSON body is sent once for each SKU of the purchase.
            for (String sku : (ArrayList<String>) purchase.a()) {
                ConnectionManager.getInstance().sendItemRequest(sku, Platform.GooglePlay, json);
            }
        }
    }

    @Override
    public final void consumeProduct(Product product) {
        queueConsumeOrAcknowledge(product);
    }

    /**
     * Drops the client and clears the context reference. Because context is final, a later
     * initialize on this instance logs "No context" and reports false.
     */
    @Override
    public final void onPause() {
        this.billingClient = null;
        this.initialized = false;
        this.context.clear();
    }

    @Override
    public final Platform getStoreType() {
        return Platform.GooglePlay;
    }

    /**
     * Builds a new billing client with purchasesListener and connects it. The early branches pass
     * a result straight to setupListener, while a successful bind hands setupListener to the
     * PlayServiceConnection instead.
     */
    @Override
    public final void initialize(AppStore.InitCallback callback) {
        // Stays 1 only when the resolved entry has no serviceInfo.
        int errorCode = 1;
        AppLogger.info("IAB. Initializing.");
        if (this.context.get() == null) {
            AppLogger.error("IAB. Initialize: No context");
            callback.onInit(false);
            return;
        }
        Context ctx = this.context.get();
        PurchasesUpdatedCallback listener = this.purchasesListener;
        if (ctx == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // Each call builds a new client and replaces whatever billingClient held before.
        com.android.billingclient.api.BillingClientImpl client = new com.android.billingclient.api.BillingClientImpl(ctx, listener);
        this.billingClient = client;
        BillingSetupListener setupListener = new BillingSetupListener(this, callback);
        // Each of the three early branches reports to setupListener and returns without binding.
        if (client.c()) {
            zzb.zzi("BillingClient", "Service connection is valid. No need to re-initialize.");
            androidx.appcompat.widget.m_2 reporter4 = client.f;
            zzfe builder4 = zzff.zzv();
            builder4.zzj(6);
            reporter4.k((zzff) builder4.zzc());
            setupListener.onBillingSetupFinished(com.android.billingclient.api.f_2.i);
            return;
        }
        int i = client.a;
        if (i == 1) {
            zzb.zzj("BillingClient", "Client is already in the process of connecting to billing service.");
            androidx.appcompat.widget.m_2 reporter5 = client.f;
            com.android.billingclient.api.BillingResult err5 = com.android.billingclient.api.f_2.d;
            reporter5.j(com.android.billingclient.api.f_2.billingFailure(37, 6, err5));
            setupListener.onBillingSetupFinished(err5);
            return;
        }
        if (i == 3) {
            zzb.zzj("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            androidx.appcompat.widget.m_2 reporter3 = client.f;
            com.android.billingclient.api.BillingResult err3 = com.android.billingclient.api.f_2.j;
            reporter3.j(com.android.billingclient.api.f_2.billingFailure(38, 6, err3));
            setupListener.onBillingSetupFinished(err3);
            return;
        }
        // Set to 1 before binding; every failure path below resets it to 0.
        client.a = 1;
        androidx.appcompat.widget.m_2 receiverHolder = client.d;
        receiverHolder.getClass();
        // The receiver listens for both actions, and the registered flag keeps it from being
        // registered twice.
        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
        PurchasesReceiver receiver = (PurchasesReceiver) receiverHolder.b;
        Context context = (Context) receiverHolder.a;
        if (!receiver.registered) {
            int sdkInt = Build.VERSION.SDK_INT;
            androidx.appcompat.widget.m_2 innerHolder = receiver.holder;
            // Context.RECEIVER_EXPORTED exists from API 33, so older versions use the two-argument
            // registerReceiver.
            if (sdkInt >= 33) {
                context.registerReceiver((PurchasesReceiver) innerHolder.b, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver((PurchasesReceiver) innerHolder.b, filter);
            }
            receiver.registered = true;
        }
        zzb.zzi("BillingClient", "Starting in-app billing setup.");
        client.h = new PlayServiceConnection(client, setupListener);
        // The bind intent is resolved first. Only a service in the com.android.vending package
        // that has a class name is bound, and setting the component makes the intent explicit.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        List<ResolveInfo> queryIntentServices = client.e.getPackageManager().queryIntentServices(intent, 0);
        if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
            ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
            if (serviceInfo != null) {
                String packageName = serviceInfo.packageName;
                String className = serviceInfo.name;
                if ("com.android.vending".equals(packageName) && className != null) {
                    ComponentName componentName = new ComponentName(packageName, className);
                    Intent intent2 = new Intent(intent);
                    intent2.setComponent(componentName);
                    intent2.putExtra("playBillingLibraryVersion", client.b);
                    // Flag 1 is Context.BIND_AUTO_CREATE. On success the method returns without
                    // calling setupListener itself.
                    if (client.e.bindService(intent2, client.h, 1)) {
                        zzb.zzi("BillingClient", "Service was bonded successfully.");
                        return;
                    } else {
                        zzb.zzj("BillingClient", "Connection to Billing service is blocked.");
                        errorCode = 39;
                    }
                } else {
                    zzb.zzj("BillingClient", "The device doesn't have valid Play Store.");
                    errorCode = 40;
                }
            }
        } else {
            // No matching service gives errorCode 41, a refused bind gives 39, and a wrong package
            // or missing class name gives 40.
            errorCode = 41;
        }
        // Every failure ends here: a goes back to 0, the code is reported through client.f, and
        // setupListener receives f_2.c.
        client.a = 0;
        zzb.zzi("BillingClient", "Billing service unavailable on device.");
        androidx.appcompat.widget.m_2 reporter2 = client.f;
        com.android.billingclient.api.BillingResult err = com.android.billingclient.api.f_2.c;
        reporter2.j(com.android.billingclient.api.f_2.billingFailure(errorCode, 6, err));
        setupListener.onBillingSetupFinished(err);
    }

    /**
     * Checks state now and again inside the task, because onPause can run between queueing and
     * execution.
     */
    @Override
    public final void purchase(Product product) {
        if (this.billingClient == null) {
            AppLogger.warn("IAB. Purchase. BillingClient disposed");
            return;
        }
        if (!this.initialized) {
            AppLogger.warn("IAB. Purchase. Not initialized");
            return;
        }
        if (this.context.get() == null) {
            AppLogger.error("IAB. Purchase. No context");
            return;
        }
        if (product == null) {
            AppLogger.error("IAB. Purchase. No product");
            return;
        }

        // No path in this runnable calls onTaskFinished, so busy stays set until a billing
        // callback such as onPurchasesUpdated frees the queue.
        Runnable purchaseTask = new Runnable() {
            @Override
            public final void run() {
                Player player = Player.this;
                if (player.billingClient == null) {
                    AppLogger.warn("IAB. Purchase runnable. BillingClient disposed");
                    return;
                }
                if (!player.initialized) {
                    AppLogger.warn("IAB. Purchase runnable. Not initialized");
                    return;
                }
                if (player.context.get() == null) {
                    AppLogger.warn("IAB. Purchase runnable. No context");
                    return;
                }
                try {
                    // The context must be an Activity; a ClassCastException here is caught below
                    // and logged.
                    Activity activity = (Activity) player.context.get();
                    com.android.billingclient.api.ProductDetails skuDetails = null;
                    Iterator i = player.productDetails.iterator();
                    while (true) {
                        if (!i.hasNext()) {
                            break;
                        }
                        com.android.billingclient.api.ProductDetails det = (com.android.billingclient.api.ProductDetails) i.next();
                        if (det.c.equals(product.sku)) {
                            skuDetails = det;
                            break;
                        }
                    }
                    // Details come only from the last details response, so a product that was
                    // missing from it cannot be bought.
                    if (skuDetails == null) {
                        AppLogger.warn("IAB. Purchase runnable. No sku details");
                        return;
                    }
                    ArrayList paramsList = new ArrayList();
                    com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = new com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.Builder();
                    paramsBuilder.a = skuDetails;
                    // paramsBuilder.b is filled from the one-time offer's d only when such an
                    // offer exists.
                    if (skuDetails.a() != null) {
                        skuDetails.a().getClass();
                        paramsBuilder.b = skuDetails.a().d;
                    }
                    zzm.zzc(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.");
                    zzm.zzc(paramsBuilder.b, "offerToken is required for constructing ProductDetailsParams.");
                    paramsList.add(new com.android.billingclient.api.BillingFlowParams.ProductDetailsParams(paramsBuilder));
                    com.android.billingclient.api.BillingFlowParams.Builder flowBuilder = new com.android.billingclient.api.BillingFlowParams.Builder();
                    flowBuilder.a = new ArrayList(paramsList);
                    com.android.billingclient.api.BillingFlowParams flowParams = flowBuilder.a();
                    // Starts the flow for this single product through client.d; any exception
                    // while building or starting it is logged.
                    player.billingClient.d(activity, flowParams);
                } catch (Exception e) {
                    AppLogger.logException("Purchase", e);
                }
            }
        };
        synchronized (this) {
            this.taskQueue.add(purchaseTask);
            runNextTask();
        }
    }

    /**
     * Does nothing when the user id is 0; otherwise it queues one details query that covers the
     * whole catalog.
     */
    @Override
    public final void loadProducts() {
        if (AppState.getUserId() == 0L) {
            AppLogger.info("");
            return;
        }
        Runnable queryDetailsTask = new Runnable() {
            @Override
            public final void run() {
                com.android.billingclient.api.BillingClientImpl client;
                boolean connected;
                Player player = Player.this;
                // Both guards report loading as false and free the queue, unlike the purchase
                // task's guards.
                if (player.billingClient == null) {
                    AppLogger.warn("IAB. RetrieveProducts: No BillingClient");
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                if (!player.initialized) {
                    AppLogger.warn("IAB. RetrieveProducts: Not initialized");
                    Player.setLoadingState(player, false);
                    Player.onTaskFinished(player);
                    return;
                }
                // Every catalog entry is requested with the "inapp" type in a single request.
                ArrayList<com.android.billingclient.api.QueryProductDetailsParams.Product> productList = new ArrayList<com.android.billingclient.api.QueryProductDetailsParams.Product>();
                Iterator i = player.products2.iterator();
                while (i.hasNext()) {
                    Product product = (Product) i.next();
                    com.android.billingclient.api.QueryProductDetailsParams.Product.Builder productBuilder = new com.android.billingclient.api.QueryProductDetailsParams.Product.Builder();
                    productBuilder.a = product.sku;
                    productBuilder.b = "inapp";
                    String pid = productBuilder.a;
                    if (pid == null) {
                        throw new IllegalArgumentException("Product id must be provided.");
                    }
                    productList.add(new com.android.billingclient.api.QueryProductDetailsParams.Product(productBuilder));
                }
                com.android.billingclient.api.QueryProductDetailsParams.Builder queryBuilder = new com.android.billingclient.api.QueryProductDetailsParams.Builder();
                // An empty list or mixed product types throw, and "play_pass_subs" is left out of
                // the type count. The fixed catalog has 26 entries, all "inapp", so neither check
                // fires.
                if (productList.isEmpty()) {
                    throw new IllegalArgumentException("Product list cannot be empty.");
                }
                HashSet<String> types = new HashSet<String>();
                Iterator typeIter = productList.iterator();
                while (typeIter.hasNext()) {
                    com.android.billingclient.api.QueryProductDetailsParams.Product prod = (com.android.billingclient.api.QueryProductDetailsParams.Product) typeIter.next();
                    if (!"play_pass_subs".equals(prod.b)) {
                        types.add(prod.b);
                    }
                }
                if (types.size() > 1) {
                    throw new IllegalArgumentException("All products should be of the same product type.");
                }
                queryBuilder.a = zzu.zzj(productList);
                com.android.billingclient.api.QueryProductDetailsParams params = new com.android.billingclient.api.QueryProductDetailsParams(queryBuilder);

                AppLogger.info("IAB. Querying inventory. Products: " + productList.size());
                client = player.billingClient;
                connected = client.c();
                ProductDetailsCallback listener = player.detailsListener;

                // Each failure branch calls detailsListener directly with an error and an empty
                // list, and that listener then frees the queue. When client.i returns non-null,
                // the runnable returns without freeing the queue itself.
                if (!connected) {
                    androidx.appcompat.widget.m_2 reporter7 = client.f;
                    com.android.billingclient.api.BillingResult err7 = com.android.billingclient.api.f_2.j;
                    reporter7.j(com.android.billingclient.api.f_2.billingFailure(2, 7, err7));
                    listener.onProductDetailsResponse(err7, new ArrayList());
                } else if (!client.p) {
                    zzb.zzj("BillingClient", "Querying product details is not supported.");
                    androidx.appcompat.widget.m_2 reporter6 = client.f;
                    com.android.billingclient.api.BillingResult err6 = com.android.billingclient.api.f_2.o;
                    reporter6.j(com.android.billingclient.api.f_2.billingFailure(20, 7, err6));
                    listener.onProductDetailsResponse(err6, new ArrayList());
                } else if (client.i(new QueryTask(client, params, listener, 1), 30000L, new TimeoutTask(0, client, listener), client.e()) == null) {
                    com.android.billingclient.api.BillingResult err5 = client.g();
                    client.f.j(com.android.billingclient.api.f_2.billingFailure(25, 7, err5));
                    listener.onProductDetailsResponse(err5, new ArrayList());
                }
            }
        };
        synchronized (this) {
            this.taskQueue.add(queryDetailsTask);
            runNextTask();
        }
    }

    /**
     * Sends a request only for purchases that explicitly report acknowledged as false;
     * acknowledgeListener receives the result and frees the queue. Exceptions are logged rather
     * than thrown.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        if (purchase != null && !purchase.c.optBoolean("acknowledged", true)) {
            try {
                String token = purchase.b();
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgeParams params = new AcknowledgeParams();
                params.purchaseToken = token;
                this.billingClient.a(params, this.acknowledgeListener);
            } catch (Exception e) {
                AppLogger.logException("IAB. acknowledgePurchase. Exception", e);
            }
        }
    }

    /**
     * Finds the first stored purchase that lists the product's SKU and queues one consume or
     * acknowledge task for it; with no match it only logs "Not found".
     */
    public final void queueConsumeOrAcknowledge(Product product) {
        String action;
        if (product.consumable) {
            action = "Consume";
        } else {
            action = "Acknowledge";
        }
        Iterator i = this.purchases.iterator();
        while (true) {
            if (!i.hasNext()) {
                AppLogger.warn("" + action + ". Not found: " + product.sku);
                return;
            }
            Purchase purchase = (Purchase) i.next();
            for (Object obj : purchase.a()) {
                String purchaseSku = (String) obj;
                if (purchaseSku.equals(product.sku)) {
                    // The task checks again that the purchase is still stored, because an earlier
                    // consume may have removed it by the time the task runs.
                    Runnable task = new Runnable() {
                        @Override
                        public final void run() {
                            Player player = Player.this;
                            if (player.billingClient == null) {
                                AppLogger.warn("" + action + ". BillingClient disposed!");
                                return;
                            }
                            if (!player.initialized) {
                                AppLogger.warn("" + action + ". Not initialized");
                                return;
                            }
                            if (!player.purchases.contains(purchase)) {
                                AppLogger.info("" + action + ". Item removed. SKU: " + purchaseSku);
                                Player.onTaskFinished(player);
                                return;
                            }
                            AppLogger.info("" + action + "" + purchaseSku);
                            // Consumables are consumed by token, with consumeListener handling the
                            // result; all other products go through acknowledgePurchase.
                            if (product.consumable) {
                                if (purchase != null) {
                                    try {
                                        String token = purchase.b();
                                        if (token == null) {
                                            throw new IllegalArgumentException("Purchase token must be set");
                                        }
                                        ConsumeParams consumeParams = new ConsumeParams();
                                        consumeParams.purchaseToken = token;
                                        player.billingClient.b(consumeParams, player.consumeListener);
                                    } catch (Exception e) {
                                        AppLogger.logException("IAB. consumePurchase. Exception", e);
                                    }
                                }
                            } else {
                                player.acknowledgePurchase(purchase);
                            }
                        }
                    };
                    // This block sits outside the Runnable, so this refers to the Player and the
                    // lock is the same one runNextTask takes.
                    synchronized (this) {
                        this.taskQueue.add(task);
                        runNextTask();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Posts at most one task at a time. A task stays in flight until onTaskFinished clears busy,
     * and remove(0) keeps the queue in first-in, first-out order.
     */
    public final synchronized void runNextTask() {
        if (!this.busy) {
            if (!this.taskQueue.isEmpty()) {
                this.busy = true;
                this.handler.post((Runnable) this.taskQueue.remove(0));
            }
        }
    }

    /**
     * The JSON body that refresh sends for a purchase; write and read use the same three keys, so
     * a key changed in one must be changed in the other.
     */
    public static final class ReceiptData implements Json.Serializable {
        public String receipt;
        public String base64Signature;
        public String payload;

        public ReceiptData() {}

        @Override
        public final void write(Json codec) {
            codec.writeValue("receipt", this.receipt);
            codec.writeValue("base64Signature", this.base64Signature);
            codec.writeValue("", this.payload);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            // Reads each field back under the same key that write used.
            this.receipt = (String) codec.readValue("receipt", String.class, (Class) null, reader);
            this.base64Signature = codec.readValue(String.class, null, reader.get("base64Signature"));
            this.payload = codec.readValue(String.class, null, reader.get(""));
        }
    }
}
