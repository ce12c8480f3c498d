// Stand-in for a Firebase Cloud Messaging message: its data and its notification part (title and body).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps only the data, title and body, unlike the library's message, which also carries its
 * sender, message id and more.
 */
public final class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = new HashMap<>(data);
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
