// Device stand-in: the stand-in phone's Bluetooth, which is on, and its user, who says yes to what the game asks of the
// system: each permission request is granted, the enable request turns Bluetooth on and the discoverable request makes
// the phone visible. Robolectric hosts the phone; the stubs compile without it, so its shadows are reached by name.
package device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PhoneBluetooth implements Runnable {
    private final Activity activity;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private Object answered;

    public PhoneBluetooth(Activity activity, String name, String address) {
        this.activity = activity;
        shadow(adapter, "setEnabled", true);
        shadow(adapter, "setAddress", address);
        adapter.setName(name);
    }

    /** Once a frame: answers the permission, enable and discoverable requests that the game made since. */
    @Override
    public void run() {
        Object asked = shadow(activity, "getLastRequestedPermission");
        if (asked != null && asked != answered) {
            answered = asked;
            String[] permissions = (String[]) get(asked, "requestedPermissions");
            shadow(activity.getApplication(), "grantPermissions", (Object) permissions);
            Intent granted = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[permissions.length]);
            shadow(activity, "internalCallDispatchActivityResult", "@android:requestPermissions:", get(asked, "requestCode"),
                Activity.RESULT_OK, granted);
        }
        for (Intent asks; (asks = (Intent) shadow(activity, "getNextStartedActivity")) != null; ) {
            if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(asks.getAction())) {
                shadow(adapter, "setEnabled", true);
                shadow(activity, "receiveResult", asks, Activity.RESULT_OK, null);
            } else if (BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE.equals(asks.getAction())) {
                shadow(adapter, "setScanMode", BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
                activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE));
            }
        }
    }

    /** Calls the public method of this name and number of arguments on Robolectric's shadow of the object. */
    static Object shadow(Object real, String method, Object... args) {
        try {
            Object shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, real);
            for (Method m : shadow.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(shadow, args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field of an object, public or not. */
    static Object get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
