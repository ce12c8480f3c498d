package com.zalmelia.yatzyultimate.droid;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the FCM token and messages. A new token goes to the launcher's receiver as the
 * "fcm_registration_result" broadcast; a message becomes a notification whose tap starts the
 * launcher with the message's data as extras (read by AndroidLauncher.parseLaunchIntent).
 */
public final class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Intent intent = new Intent("fcm_registration_result");
        intent.putExtra("fcm_token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Intent intent = new Intent(this, AndroidLauncher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        int id = (int) System.currentTimeMillis();
        PendingIntent tap = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channels of ads/NotificationChannels: invitations go to friends, turn-based games to Play & Wait.
        String channel = data.containsKey("Invitation") ? "friends" : data.containsKey("TurnBased") ? "play_and_wait" : "other";
        RemoteMessage.Notification shown = message.getNotification();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(shown != null && shown.getTitle() != null ? shown.getTitle() : getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(shown != null ? shown.getBody() : null)
                .setAutoCancel(true)
                .setContentIntent(tap);
        NotificationManagerCompat.from(this).notify(id, builder.build());
    }
}
