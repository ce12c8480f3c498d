/*
 * Static helpers that each forward their argument to one setter on an Android builder or popup
 * window. Callers can then reach these platform setters through a single class. Nothing is stored
 * between calls, so they can be used in any order.
 */
package app.compat;

import android.app.Notification;
import android.graphics.Insets;
import android.media.AudioAttributes;
import android.view.WindowInsets;
import android.widget.PopupWindow;

public final class BuilderSetters {

    public static void setActionContextual(Notification.Action.Builder builder, boolean contextual) {
        builder.setContextual(contextual);
    }

    public static void clearBubbleMetadata(Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }

    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setPopupNotTouchModal(PopupWindow window) {
        window.setTouchModal(false);
    }
}
