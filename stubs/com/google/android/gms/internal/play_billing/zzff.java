// Stand-in for the Play Billing internal log event (its type).
package com.google.android.gms.internal.play_billing;

public final class zzff {
    public final int type;

    zzff(int type) {
        this.type = type;
    }

    public static zzfe zzv() {
        return new zzfe();
    }

    @Override
    public String toString() {
        return "billing event " + type;
    }
}
