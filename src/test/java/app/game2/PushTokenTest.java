package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import device.Phone;
import game.service.AndroidPermission;
import device.StartApp;

/**
 * Push: once the user allows notifications, the game gets its messaging token, which the messaging service broadcasts
 * and the game keeps for its push registration; a message sent to that token shows as a notification in its channel
 * whose tap starts the game with the message's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void theTokenIsBroadcastAndKeptAndAMessageShowsAsANotification() throws InterruptedException {
        Phone phone = StartApp.start();
        AndroidLauncher launcher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
        List<String> broadcast = new ArrayList<>();
        LocalBroadcastManager.getInstance(launcher).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast.add(intent.getStringExtra("fcm_token"));
            }
        }, new IntentFilter("fcm_registration_result"));
        assertTrue(phone.run(9, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());

        // The system asks the user for the notification permission (unless the phone has answered it), and the user allows it.
        int asked = 0;
        for (Map.Entry<Integer, AndroidLauncher.PendingPermission> pending : launcher.pendingPermissions.entrySet()) {
            if (pending.getValue().request == AndroidPermission.PostNotifications) asked = pending.getKey();
        }
        if (asked > 0) {
            Shadows.shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            launcher.onRequestPermissionsResult(asked, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {PackageManager.PERMISSION_GRANTED});
        }
        phone.run(1, Arrays.asList());

        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(Arrays.asList(token), broadcast);
        assertEquals(token, Settings.pushToken);
        assertEquals(token, Settings.getPreferences().getString("push_token", ""));

        // A Play & Wait turn sent to this phone.
        assertTrue(FirebaseMessaging.getInstance().send(token, Map.of("Type", "1", "TurnBased", "1", "SenderID", "7", "SessionID", "g1"), "Your turn", "Player 7 played"));
        NotificationManager notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("play_and_wait", shown.getChannelId());
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), tap.getComponent().getClassName());
        assertEquals("g1", tap.getStringExtra("SessionID"));
        assertEquals("1", tap.getStringExtra("TurnBased"));
    }
}
