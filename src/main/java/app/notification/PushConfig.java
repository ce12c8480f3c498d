/*
 * Read-only view of a push channel's name, sleep flag, payload types and keys, plus its JSON form.
 */
package app.notification;

import json.JsonObjectAlt;
import push.PayloadType;

import java.util.ArrayList;

public interface PushConfig {
    boolean isSleeping();

    JsonObjectAlt toJson();

    ArrayList<PayloadType> getPayloadTypes();

    ArrayList<String> getKeys();

    String getName();
}
