// Stand-in for the Play Billing purchases broadcast receiver: a broadcast from the store reports its response code with no purchases.
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.m_2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

public final class PurchasesReceiver extends BroadcastReceiver {
    public final PurchasesUpdatedCallback listener;
    public boolean registered;
    /** Holds the context (a) and this receiver (b). */
    public m_2 holder;

    public PurchasesReceiver(PurchasesUpdatedCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onPurchasesUpdated(new BillingResult(intent.getIntExtra("RESPONSE_CODE", 6), ""), new ArrayList<Purchase>());
    }
}
