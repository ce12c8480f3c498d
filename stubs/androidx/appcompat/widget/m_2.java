// Stand-in for a Play Billing internal that R8 moved here: a holder of two values (a, b) that also writes the billing log.
package androidx.appcompat.widget;

import android.util.Log;

public final class m_2 {
    public final Object a;
    public final Object b;

    public m_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    public void j(Object failure) {
        Log.w("BillingClient", String.valueOf(failure));
    }

    public void k(Object event) {
        Log.i("BillingClient", String.valueOf(event));
    }
}
