package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.screens.SettingsScreen;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * Push: once the user allows notifications, the game gets its messaging token, which the messaging service broadcasts
 * and the game keeps and registers with the server's push service; a message sent to that token shows as a notification in its channel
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
        StartApp.taps(phone, "Welcome message...", "Accept", "No");

        // The system asks the user for the notification permission, and the phone's user allows it.
        StartApp.waitFor(phone, () -> !broadcast.isEmpty(), "no token broadcast");

        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(Arrays.asList(token), broadcast);
        assertEquals(token, Settings.pushToken);
        assertEquals(token, Settings.getPreferences().getString("push_token", ""));
        // Once logged in, the game registers the token with the server's push service.
        Accounts.Account account = null;
        for (int i = 0; i < 50 && (account == null || !token.equals(account.pushToken)); i++) {
            phone.run(0.2, Arrays.asList());
            account = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        }
        assertEquals(token, account.pushToken);

        // A Play & Wait turn sent to this phone.
        assertTrue(FirebaseMessaging.getInstance().send(token, Map.of("Type", "1", "TurnBased", "1", "SenderID", "7", "SessionID", "g1"), "Your turn", "Player 7 played"));
        NotificationManager notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("play_and_wait", shown.getChannelId());
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AndroidLauncher.class.getName(), tap.getComponent().getClassName());
        assertEquals("g1", tap.getStringExtra("SessionID"));
        assertEquals("1", tap.getStringExtra("TurnBased"));

        // Push switched off in the settings: the game unregisters from the server's push service.
        StartApp.continueAsGuest(phone);
        StartApp.taps(phone, "btn_settings");
        StartApp.waitFor(phone, () -> phone.find(SettingsScreen.class) != null, "settings not shown");
        // The switch's right half turns it off.
        for (int i = 0; i < 10 && Settings.enablePush; i++) {
            phone.run(0.5, Arrays.asList());
            Actor track = phone.find(SettingsScreen.class).pushToggle.track;
            Vector2 point = track.getStage().stageToScreenCoordinates(
                track.localToStageCoordinates(new Vector2(track.getWidth() * 0.75f, track.getHeight() / 2)));
            Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
            Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
        }
        phone.run(1, Arrays.asList());
        for (int i = 0; i < 25 && account.pushToken != null; i++) phone.run(0.2, Arrays.asList());
        assertEquals(null, account.pushToken);
    }
}
