/*
 * Runnable that reflectively invokes a recreate method on the stored receiver, passing the stored
 * token. RecreateMethods.recreate is called with the token, false and the text "AppCompat
 * recreation" when it is present; otherwise RecreateMethods.legacy is called with just the token
 * and false. Failures are dropped, except the one case the catch below rethrows.
 */
package app.compat2;

import java.lang.reflect.Method;

public final class ActivityRecreateTask implements Runnable {
    public final Object receiver;
    public final Object token;

    public ActivityRecreateTask(Object receiver, Object token) {
        this.receiver = receiver;
        this.token = token;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            Method method = RecreateMethods.recreate;
            Object token = this.token;
            Object receiver = this.receiver;
            if (method != null) {
                method.invoke(receiver, token, false, "AppCompat recreation");
            } else {
                RecreateMethods.legacy.invoke(receiver, token, false);
            }
        } catch (RuntimeException e) {
            // Only a plain "Unable to stop" failure is propagated; anything else is ignored
            if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                throw e;
            }
        } catch (Throwable unused) {
        }
    }
}
