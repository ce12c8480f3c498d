package device;

import android.content.res.Resources;

/**
 * Device class checks that need no context.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A tablet is a device whose smallest screen width is at least 600 dp. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
