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

    public PhoneBluetooth(Activity activity, String name, String address) {
        this.activity = activity;
        shadow(adapter, "setEnabled", true);
        shadow(adapter, "setAddress", address);
        adapter.setName(name);
    }

    /**
     * Once a frame: answers the permission, enable and discoverable requests that the system showed since. A permission
     * request made while another is shown is cancelled by the system itself and never shows.
     */
    @Override
    public void run() {
        for (Object asked; (asked = shadow(activity, "getNextStartedActivityForResult")) != null; ) {
            Intent asks = (Intent) get(asked, "intent");
            int requestCode = (Integer) get(asked, "requestCode");
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(asks.getAction())) {
                String[] permissions = asks.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                shadow(activity.getApplication(), "grantPermissions", (Object) permissions);
                Intent granted = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[permissions.length]);
                shadow(activity, "internalCallDispatchActivityResult", "@android:requestPermissions:", requestCode,
                    Activity.RESULT_OK, granted);
            } else if (BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(asks.getAction())) {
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
