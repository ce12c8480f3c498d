// Stand-in for the Play Billing consume listener.
package billing;

import com.android.billingclient.api.BillingResult;

public interface ConsumeCallback {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
