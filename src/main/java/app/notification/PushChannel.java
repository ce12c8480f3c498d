/*
 * Describes one push channel by a name, a sleep flag, and string arrays of payload names and keys,
 * and exposes them through PushConfig. toJson writes all four fields. equals compares those fields
 * directly, while hashCode is derived from the JSON text built from the same fields.
 */
package app.notification;

import json.JsonArrayAlt;

import java.util.ArrayList;
import java.util.Arrays;

import json.JsonObjectAlt;
import push.PayloadType;

public final class PushChannel implements PushConfig {

    public final String[] payloads;
    public final String[] keys;
    public final String name;
    public final boolean sleeping;

    public PushChannel(String name, boolean sleeping, String[] payloads, String[] keys) {
        this.name = name;
        this.sleeping = sleeping;
        this.payloads = payloads;
        this.keys = keys;
    }

    /**
     * The no-argument form gives an empty name, a false sleep flag and empty arrays, so toJson and
     * the getters work without null checks.
     */
    public PushChannel() {
        this.name = "";
        this.sleeping = false;
        this.payloads = new String[0];
        this.keys = new String[0];
    }

    @Override
    public boolean isSleeping() {
        return sleeping;
    }

    @Override
    public JsonObjectAlt toJson() {
        JsonObjectAlt json = JsonObjectAlt.create();
        json.putString("name", name);
        json.putBoolean("sleep", sleeping);
        json.putArray("payloads", JsonArrayAlt.fromStrings(payloads));
        json.putArray("keys", JsonArrayAlt.fromStrings(keys));
        return json;
    }

    @Override
    public ArrayList<PayloadType> getPayloadTypes() {
        // Each payload string is matched against the PayloadType values by their value text.
        // Strings with no match are dropped silently, while the input order and any duplicates are
        // kept.
        ArrayList<PayloadType> payloadTypes = new ArrayList<PayloadType>();
        for (String s : payloads) {
            PayloadType found = null;
            for (PayloadType item : PayloadType.values()) {
                if (item.value.equals(s)) {
                    found = item;
                    break;
                }
            }
            if (found != null) {
                payloadTypes.add(found);
            }
        }
        return payloadTypes;
    }

    @Override
    public ArrayList<String> getKeys() {
        // Returns a new list on each call, so callers can change it without touching the keys
        // array.
        return new ArrayList<String>(Arrays.asList(keys));
    }

    @Override
    public synchronized boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass()) return false;
        PushChannel that = (PushChannel) o;
        return sleeping == that.sleeping && name.equals(that.name) &&
                Arrays.equals(payloads, that.payloads) &&
                Arrays.equals(keys, that.keys);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public synchronized int hashCode() {
        // Hashes the JSON text built from the same four fields that equals compares, rebuilding
        // that text on every call.
        return toJson().toString().hashCode();
    }
}
