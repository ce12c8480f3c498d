// Stand-in for the Play Billing purchases-query listener.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesQueryCallback {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
