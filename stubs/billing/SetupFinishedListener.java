// Stand-in for the Play Billing client setup listener.
package billing;

import com.android.billingclient.api.BillingResult;

public interface SetupFinishedListener {
    void onBillingSetupFinished(BillingResult result);
}
