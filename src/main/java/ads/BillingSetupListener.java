/*
 * Receives the billing client's setup result, records success or failure on the host's initialized
 * flag, logs it, and passes the same boolean to an optional init callback.
 */
package ads;

import app.model.AppLogger;
import app.store.AppStore;
import billing.SetupFinishedListener;

public final class BillingSetupListener implements SetupFinishedListener {

    public final Player host;
    public final AppStore.InitCallback    setupCallback;

    public BillingSetupListener(final Player host, final AppStore.InitCallback setupCallback)
    {
        this.host          = host;
        this.setupCallback = setupCallback;
    }

    @Override public final void onBillingSetupFinished(final com.android.billingclient.api.BillingResult billingResult)
    {
        boolean result = false;

        // Response code 0 means OK
        if (billingResult.a == 0)
        {
            result = true;
            AppLogger.info("IAB. SetupFinished");
        }
        else
        {
            AppLogger.warn("IAB. SetupFinished. ResponseCode: " + billingResult.a);
        }

        // Set before the callback runs, so a callback that reads host.initialized already sees
        // this result.
        this.host.initialized = result;

        final AppStore.InitCallback cb = this.setupCallback;

        // The callback may be null, in which case only the flag is updated.
        if (cb != null)
        {
            cb.onInit(result);
        }
    }
}
