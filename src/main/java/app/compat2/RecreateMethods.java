package app.compat2;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * ActivityThread's performStopActivity methods that ActivityRecreateTask calls by reflection: recreate
 * takes a reason, legacy does not. Either is null when this Android version lacks it.
 */
final class RecreateMethods {
    static final Method recreate = find(IBinder.class, boolean.class, String.class);
    static final Method legacy = find(IBinder.class, boolean.class);

    private RecreateMethods() {
    }

    private static Method find(Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
