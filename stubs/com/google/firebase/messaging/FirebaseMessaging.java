// Stand-in for Firebase Cloud Messaging: no messaging server. The device's token is made here on first request and
// handed to the app's messaging service (onNewToken) as FCM does; send() delivers a message addressed to that token
// to the app's messaging service (onMessageReceived), as FCM does for a message a server sends.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            Context context = application();
            if (context == null) {
                return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
            }
            // The form of an FCM registration token: an instance id, a colon, then the registration.
            token = UUID.randomUUID().toString().replace("-", "").substring(0, 22) + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
            FirebaseMessagingService service = service(context);
            if (service != null) {
                service.onNewToken(token);
            }
        }
        return Tasks.forResult(token);
    }

    /** A message sent to a device's token: delivered to this device's messaging service when the token is its own. */
    public synchronized boolean send(String to, Map<String, String> data, String title, String body) {
        Context context = application();
        FirebaseMessagingService service = context == null || token == null || !token.equals(to) ? null : service(context);
        if (service == null) {
            return false;
        }
        service.onMessageReceived(new RemoteMessage(data, title, body));
        return true;
    }

    /** The app's service that handles com.google.firebase.MESSAGING_EVENT, as its manifest declares it. */
    private static FirebaseMessagingService service(Context context) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        if (found == null || found.isEmpty()) {
            return null;
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(found.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            service.attach(context);
            return service;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
