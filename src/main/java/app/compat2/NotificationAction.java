/*
 * Notification action holding an icon, a title and a PendingIntent, with no remote inputs,
 * semantic action 0, a shown user interface, generated replies allowed and not contextual. The
 * icon is built from a resource id, and the id is kept so getIcon can rebuild the icon if the
 * mutable icon field is cleared.
 */
package app.compat2;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public final PendingIntent actionIntent;
    public boolean allowGeneratedReplies;
    public final RemoteInput[] dataOnlyRemoteInputs;
    public final Bundle extras;
    public IconCompat icon;
    @Deprecated
    public int iconResId;
    public final boolean isContextual;
    public final RemoteInput[] remoteInputs;
    public final int semanticAction;
    public final boolean showsUserInterface;
    public final CharSequence title;

    public NotificationAction(int iconResId, String title, PendingIntent actionIntent) {
        IconCompat iconCompat;
        // Resource id 0 means no icon; iconResId then stays 0.
        if (iconResId == 0) {
            iconCompat = null;
        } else {
            iconCompat = IconCompat.createWithResource(null, "", iconResId);
        }
        Bundle bundle = new Bundle();
        this.allowGeneratedReplies = true;
        this.icon = iconCompat;
        // The resource id is copied back from the icon only when the icon reports type 2.
        if (iconCompat != null && iconCompat.getType() == 2) {
            this.iconResId = iconCompat.getResId();
        }
        // Titles longer than 5120 characters are cut there.
        this.title = title != null && title.length() > 5120 ? title.subSequence(0, 5120) : title;
        this.actionIntent = actionIntent;
        this.extras = bundle;
        this.remoteInputs = null;
        this.dataOnlyRemoteInputs = null;
        this.showsUserInterface = true;
        this.semanticAction = 0;
        this.allowGeneratedReplies = true;
        this.isContextual = false;
    }

    /**
     * Lazily rebuilds the icon from iconResId when icon is null and the id is nonzero; otherwise
     * returns the stored icon, which may be null.
     */
    public final IconCompat getIcon() {
        if (this.icon == null) {
            int i = this.iconResId;
            if (i != 0) {
                this.icon = IconCompat.createWithResource(null, "", i);
            }
        }
        return this.icon;
    }
}
