// Stand-in for the Play Billing client: it connects only to a bound Play Store billing service, and the purchases it reports are unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.m_2;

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
        listener.onAcknowledgeResponse(c() ? f_2.i : f_2.j);
    }

    public void b(ConsumeParams params, ConsumeCallback listener) {
        listener.onConsumeResponse(c() ? f_2.i : f_2.j, params.purchaseToken);
    }

    /** The purchase flow: without a paying user it ends as cancelled, with no purchase. */
    public BillingResult d(Activity activity, BillingFlowParams params) {
        BillingResult result = c() ? new BillingResult(1, "User canceled.") : f_2.j;
        purchasesListener.onPurchasesUpdated(result, null);
        return result;
    }
}
