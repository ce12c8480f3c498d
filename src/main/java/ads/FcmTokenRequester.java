/*
 * On a grant, asks Firebase Messaging for the registration token and passes the finished task to a
 * RewardCallback, whose onComplete forwards a successful token through
 * AndroidLauncher.forwardFcmToken. A denial does nothing.
 */
package ads;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import game.service.AndroidPermission;
import permissions.PermissionCallback;

/**
 * FCM token request, made once the permission request was granted.
 */
public final class FcmTokenRequester implements PermissionCallback {
    public final AndroidLauncher launcher;

    public FcmTokenRequester(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onPermissionResult(final AndroidPermission permission, final boolean granted) {

        if (granted) {
            final FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            messaging.getToken().addOnCompleteListener(new RewardCallback(launcher));
        }
    }

}
