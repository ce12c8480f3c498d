package permissions;

import game.service.AndroidPermission;

/**
 * Answer to a runtime permission request; the launcher calls it once per request.
 */
public interface PermissionCallback {
    void onPermissionResult(AndroidPermission permission, boolean granted);
}
