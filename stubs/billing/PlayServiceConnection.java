// Stand-in for the Play Billing service connection: binding to the store's billing service connects the client.
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.f_2;

public final class PlayServiceConnection implements ServiceConnection {
    public final BillingClientImpl client;
    public final SetupFinishedListener listener;

    public PlayServiceConnection(BillingClientImpl client, SetupFinishedListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 2;
        client.p = true;
        listener.onBillingSetupFinished(f_2.i);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Play Billing also calls onBillingServiceDisconnected on the setup listener here, while
        // this stub only resets the state.
        client.a = 0;
    }
}
