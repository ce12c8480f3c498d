// Stand-in for the Play Billing internal log event builder.
package com.google.android.gms.internal.play_billing;

public final class zzfe {
    private int type;

    public zzfe zzj(int type) {
        this.type = type;
        return this;
    }

    public zzff zzc() {
        return new zzff(type);
    }
}
