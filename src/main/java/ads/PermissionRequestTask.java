/*
 * Confirmation popup shown before a system permission request. One choice closes it and, after a
 * Timer of 0.3 queued on AppState.actionQueue, calls launcher.requestPermission with the stored
 * permission, rationale and callback. The other choice closes it and reports a denial to the
 * callback at once, without asking the system.
 */
package ads;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import app.model.Timer;
import app.ui.ConfirmPopup2;
import app.jalnerex.AppState;
import game.service.AndroidPermission;
import permissions.PermissionCallback;

/**
 * A task that requests permission from the user.
 */
public final class PermissionRequestTask extends ConfirmPopup2 {
    public final AndroidLauncher launcher;
    public final AndroidPermission permission;
    public final String rationale;
    public final PermissionCallback callback;

    public PermissionRequestTask(final AndroidLauncher launcher, final String title, final AndroidPermission permission, final String rationale,
                                 final PermissionCallback callback) {
        super(title, 1);
        this.launcher = launcher;
        this.permission = permission;
        this.rationale = rationale;
        this.callback = callback;
    }

    @Override
    public void onOfferChanged() {
        // Delay the permission request.
        AppState.actionQueue.add(new Timer(new Timer.Listener() {

            @Override
            public void onFinish() {
                launcher.requestPermission(permission, rationale, callback);
            }
        }, 0.3f, 0.0f));

        // The popup closes right away; the request itself fires later from the queued timer.
        this.close();
    }

    @Override
    public void onPlayerChanged() {
        // Reports false, so a permission chain built on this callback stops just as it would on a
        // system denial.
        callback.onPermissionResult(permission, false);
        this.close();
    }

}
