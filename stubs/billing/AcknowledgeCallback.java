// Stand-in for the Play Billing acknowledge listener.
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgeCallback {
    void onAcknowledgeResponse(BillingResult result);
}
