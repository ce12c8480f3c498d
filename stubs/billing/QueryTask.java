// Stand-in for a Play Billing query of the store (0 purchases, 1 product details): the stand-in store answers the
// purchases it holds for this phone, and product details for each product asked about: the title is the product id in
// words, the price 0.99 EUR for the first product asked and one euro more for each next one.
package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;
import java.util.Locale;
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
            ((PurchasesQueryCallback) listener).onQueryPurchasesResponse(f_2.i, BillingClientImpl.owned());
        } else {
            ArrayList<ProductDetails> details = new ArrayList<>();
            for (QueryProductDetailsParams.Product asked : ((QueryProductDetailsParams) query).a) {
                ProductDetails product = new ProductDetails();
                product.c = asked.a;
                product.f = asked.a.replace('_', ' ');
                product.e = product.f;
                product.offer = new ProductDetails.OneTimePurchaseOfferDetails();
                product.offer.b = 990000L + 1000000L * details.size();
                product.offer.a = String.format(Locale.US, "%.2f EUR", product.offer.b / 1e6);
                product.offer.c = "EUR";
                product.offer.d = "offer." + asked.a;
                details.add(product);
            }
            ((ProductDetailsCallback) listener).onProductDetailsResponse(f_2.i, details);
        }
        return null;
    }
}
