// Stand-in for a Play Billing query of the store (0 purchases, 1 product details): the stand-in store has no products and no purchases.
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryTask implements Callable<Void> {
    public final BillingClientImpl client;
    public final Object query;
    public final Object listener;
    public final int kind;

    public QueryTask(BillingClientImpl client, Object query, Object listener, int kind) {
        this.client = client;
        this.query = query;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public Void call() {
        if (kind == 0) {
            ((PurchasesQueryCallback) listener).onQueryPurchasesResponse(f_2.i, new ArrayList<Purchase>());
        } else {
            ((ProductDetailsCallback) listener).onProductDetailsResponse(f_2.i, new ArrayList());
        }
        return null;
    }
}
