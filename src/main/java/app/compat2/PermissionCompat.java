/*
 * Permission request helper: validates names, then uses the platform request on API 23 and later,
 * or on older releases posts a PermissionCheckTask that reports current grant states.
 */
package app.compat2;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;

import androidx.core.content.ContextCompat;

import game.service.EnumMappers;

public final class PermissionCompat extends ContextCompat {
    public static final int DEFAULT_REQUEST_CODE = 0;

    public interface PermissionPreRequestListener {
        void prepareRequest();
    }

    public interface PermissionResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Any null or empty name aborts the whole request with IllegalArgumentException before
     * anything is asked.
     */
    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException(EnumMappers.appendBoth(new StringBuilder("Permission request for permissions "), Arrays.toString(permissions), " must not contain null or empty values"));
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // prepareRequest runs before the platform request, for activities that opt in.
            if (activity instanceof PermissionPreRequestListener) {
                ((PermissionPreRequestListener) activity).prepareRequest();
            }
            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof PermissionResultListener) {
            new Handler(Looper.getMainLooper()).post(new PermissionCheckTask(requestCode, activity, permissions));
        }
    }
}
