// Stand-in for the Play Billing client and the Play Store behind it: it connects only to a bound Play Store billing
// service; the store answers product details for the products asked about and keeps this phone's purchases. A purchase
// flow ends cancelled by the user (unpaid) unless a test's own call, userPaysNextPurchase(), makes the user pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.m_2;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import billing.AcknowledgeCallback;
import billing.AcknowledgeParams;
import billing.ConsumeCallback;
import billing.ConsumeParams;
import billing.PurchasesReceiver;
import billing.PurchasesUpdatedCallback;

public final class BillingClientImpl {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    public final String b = "stand-in";
    /** Holds the context (a) and the purchases receiver (b). */
    public final m_2 d;
    public final Context e;
    /** The billing log. */
    public final m_2 f;
    public ServiceConnection h;
    /** Whether the connected service answers product-details queries. */
    public boolean p;
    public final PurchasesUpdatedCallback purchasesListener;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The store's purchases on this phone, by product id: bought and not consumed. */
    static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static boolean paysNext;
    private static int orders;

    /** A test's own call: the user pays in the next purchase flow. */
    public static synchronized void userPaysNextPurchase() {
        paysNext = true;
    }

    public BillingClientImpl(Context context, PurchasesUpdatedCallback listener) {
        this.e = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesListener = listener;
        PurchasesReceiver receiver = new PurchasesReceiver(listener);
        this.d = new m_2(this.e, receiver);
        receiver.holder = this.d;
        this.f = new m_2(this.e, null);
    }

    /** Whether the client is connected to the billing service. */
    public boolean c() {
        return a == 2 && h != null;
    }

    public Handler e() {
        return handler;
    }

    /** The result for a call that could not be started. */
    public BillingResult g() {
        return a == 0 || a == 3 ? f_2.j : f_2.c;
    }

    /** Runs the task off the main thread; when it does not finish in time it is cancelled and onTimeout runs on the handler. */
    public Future<?> i(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler timeoutHandler) {
        final Future<?> future = executor.submit(task);
        timeoutHandler.postDelayed(() -> {
            if (!future.isDone() && future.cancel(true)) {
                onTimeout.run();
            }
        }, timeoutMillis);
        return future;
    }

    public void a(AcknowledgeParams params, AcknowledgeCallback listener) {
        Purchase held = held(params.purchaseToken);
        if (c() && held != null) {
            try {
                purchases.put(held.a().get(0), new Purchase(held.c.put("acknowledged", true).toString(), held.b));
            } catch (Exception e) {
                listener.onAcknowledgeResponse(new BillingResult(6, e.toString()));
                return;
            }
        }
        listener.onAcknowledgeResponse(!c() ? f_2.j : held == null ? new BillingResult(8, "Item not owned.") : f_2.i);
    }

    public void b(ConsumeParams params, ConsumeCallback listener) {
        Purchase held = held(params.purchaseToken);
        if (c() && held != null) {
            purchases.remove(held.a().get(0));
        }
        listener.onConsumeResponse(!c() ? f_2.j : held == null ? new BillingResult(8, "Item not owned.") : f_2.i, params.purchaseToken);
    }

    private static synchronized Purchase held(String token) {
        for (Purchase purchase : purchases.values()) {
            if (purchase.b().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    /** The purchases the store holds for this phone. */
    public static synchronized List<Purchase> owned() {
        return new ArrayList<>(purchases.values());
    }

    /**
     * The purchase flow: the store's purchase screen opens and its answer comes to the purchases listener. A user who
     * does not pay cancels; a product already held is answered ITEM_ALREADY_OWNED.
     */
    public BillingResult d(Activity activity, BillingFlowParams params) {
        if (!c()) {
            return f_2.j;
        }
        ProductDetails product = params.a.get(0).a;
        BillingResult answer;
        List<Purchase> bought = null;
        synchronized (BillingClientImpl.class) {
            if (purchases.containsKey(product.c)) {
                answer = new BillingResult(7, "Item already owned.");
            } else if (!paysNext) {
                answer = new BillingResult(1, "User canceled.");
            } else {
                paysNext = false;
                try {
                    bought = new ArrayList<>();
                    bought.add(buy(product.c));
                    answer = f_2.i;
                } catch (Exception e) {
                    bought = null;
                    answer = new BillingResult(6, e.toString());
                }
            }
        }
        final BillingResult result = answer;
        final List<Purchase> list = bought;
        handler.post(() -> purchasesListener.onPurchasesUpdated(result, list));
        return f_2.i;
    }

    /** A paid purchase: its JSON as Play gives it, signed here with the SHA-256 digest of that JSON (base64). */
    private Purchase buy(String productId) throws Exception {
        orders++;
        String token = "standin." + e.getPackageName() + "." + productId + "." + System.currentTimeMillis() + "." + orders;
        String json = new org.json.JSONObject().put("orderId", "GPA.0000-" + orders).put("packageName", e.getPackageName())
            .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
            .put("purchaseToken", token).put("quantity", 1).put("acknowledged", false).toString();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
        Purchase purchase = new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        purchases.put(productId, purchase);
        return purchase;
    }
}
