package ads;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import app.model.IntQuad;

/**
 * Watches the game view's layout and keeps the platform's safe insets (the display cutout, in
 * pixels) up to date, so the screens can keep their content out of it.
 */
public final class BannerLayoutListener implements View.OnLayoutChangeListener {
    public final AndroidLauncher launcher;

    public BannerLayoutListener(final AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final DeviceInfoProvider provider = launcher.multiplayerManager;
        if (provider == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        final WindowInsets windowInsets = view.getRootWindowInsets();
        final DisplayCutout cutout = windowInsets != null ? windowInsets.getDisplayCutout() : null;
        final IntQuad insets = provider.safeInsets;
        insets.top = cutout != null ? cutout.getSafeInsetTop() : 0;
        insets.right = cutout != null ? cutout.getSafeInsetRight() : 0;
        insets.bottom = cutout != null ? cutout.getSafeInsetBottom() : 0;
        insets.left = cutout != null ? cutout.getSafeInsetLeft() : 0;
    }
}
