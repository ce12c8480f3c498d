// Stand-in for the Play Billing internal precondition check.
package com.google.android.gms.internal.play_billing;

public final class zzm {
    public static <T> T zzc(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
