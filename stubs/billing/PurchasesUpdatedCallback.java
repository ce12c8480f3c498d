// Stand-in for the Play Billing purchases-updated listener.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedCallback {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
