// Stand-in for the Play Billing timeout of a store query (0 product details, 2 purchases): it answers SERVICE_TIMEOUT.
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

public final class TimeoutTask implements Runnable {
    public final int kind;
    public final BillingClientImpl client;
    public final Object listener;

    public TimeoutTask(int kind, BillingClientImpl client, Object listener) {
        this.kind = kind;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        BillingResult timeout = new BillingResult(-3, "Timeout communicating with service.");
        if (kind == 2) {
            ((PurchasesQueryCallback) listener).onQueryPurchasesResponse(timeout, new ArrayList<Purchase>());
        } else {
            ((ProductDetailsCallback) listener).onProductDetailsResponse(timeout, new ArrayList());
        }
    }
}
