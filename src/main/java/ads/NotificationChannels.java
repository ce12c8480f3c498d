/*
 * Registers the app's notification channels with Android when constructed. One channel is built
 * per type from three parallel switches, and the channels are submitted in a single batch. On API
 * levels below 26 it does nothing. An exception thrown by the constructor's call is caught and
 * dropped, so construction does not fail because of it.
 */
package ads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import java.util.ArrayList;

import util.IntArrays;

@SuppressWarnings({"SameParameterValue"})
public final class NotificationChannels extends ContextWrapper
{
    // Looked up from the system only when there is at least one channel to register.
    public NotificationManager notificationManager;

    public NotificationChannels(final Context context)
    {
        super(context);

        try
        {
            this.createChannels();
        }
        catch (final Exception e)
        {
            e.getMessage();
        }
    }

    public final void createChannels()
    {
        if (Build.VERSION.SDK_INT >= 26)
        {
            final ArrayList<NotificationChannel> list = new ArrayList<NotificationChannel>();

            // The id switch is keyed on type - 1 while the name and description switches use
            // IntArrays.ordinal(type), so the three strings line up only when those two values
            // agree for each type.
            for (final int type : IntArrays.values(3))
            {
                final String id;
                switch (type - 1)
                {
                case 0:
                    id = "play_and_wait";
                    break;
                case 1:
                    id = "friends";
                    break;
                case 2:
                    id = "other";
                    break;
                default:
                    id = null;
                    break;
                }

                final String name;
                switch (IntArrays.ordinal(type))
                {
                case 0:
                    name = "Play & Wait";
                    break;
                case 1:
                    name = "Friends";
                    break;
                case 2:
                    name = "Misc";
                    break;
                default:
                    name = null;
                    break;
                }

                final String description;
                switch (IntArrays.ordinal(type))
                {
                case 0:
                    description = "Play & Wait notifications";
                    break;
                case 1:
                    description = "Friend notifications";
                    break;
                case 2:
                    description = "Misc notifications";
                    break;
                default:
                    description = null;
                    break;
                }

                // A type missing any of its three strings is skipped, so it gets no channel.
                if (id == null || name == null || description == null)
                {
                    Integer.toString(type);
                }
                else
                {
                    // 3 is the value of NotificationManager.IMPORTANCE_DEFAULT.
                    final int notificationImportance = 3;

                    final NotificationChannel channel = new NotificationChannel(id, name, notificationImportance);
                    channel.setShowBadge(true);
                    channel.enableLights(true);
                    channel.enableVibration(true);
                    channel.setLightColor(-16776961);
                    channel.setDescription(description);

                    list.add(channel);
                }
            }

            if (list.isEmpty() == false)
            {
                if (this.notificationManager == null)
                {
                    // "notification" is the value of Context.NOTIFICATION_SERVICE.
                    this.notificationManager = (NotificationManager) this.getSystemService("notification");
                }

                // Android updates an existing channel with the same id rather than adding a second
                // one, so constructing this class again does not duplicate channels.
                this.notificationManager.createNotificationChannels(list);
            }
        }
    }
}
