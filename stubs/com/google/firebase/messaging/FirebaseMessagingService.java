// Stand-in for the Firebase Cloud Messaging service base: the app's messaging service extends it, and the messaging
// stand-in (FirebaseMessaging) calls it with a new token or a received message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    final void attach(Context base) {
        attachBaseContext(base);
        onCreate();
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
