// Stand-in for the Play Billing internal immutable list.
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class zzu {
    public static <E> List<E> zzk() {
        return Collections.emptyList();
    }

    public static <E> List<E> zzj(Collection<E> items) {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
