// Stand-in for the Play Billing product-details listener.
package billing;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;

public interface ProductDetailsCallback {
    void onProductDetailsResponse(BillingResult result, ArrayList productDetails);
}
