/*
 * Wraps Android SharedPreferences as a typed key-value store. Getters take the raw value from
 * getAll and convert it with Codec helpers, using a caller's default, and every put or remove
 * commits asynchronously through apply. All accessors are synchronized on the store. When
 * SharedPreferences calls it as a change listener, it forwards the change to each registered
 * PreferenceListener on the main thread through the executor.
 */
package app.prefs;

import android.content.SharedPreferences;

import codec.Codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import json.JsonArrayValue;
import json.JsonObjectValue;
import threading.TaskDispatcher;
import threading.TaskExecutor;

public final class PreferenceStore implements KeyValueStore, SharedPreferences.OnSharedPreferenceChangeListener {

    public final List<PreferenceListener> listeners = Collections.synchronizedList(new ArrayList<PreferenceListener>());
    public final SharedPreferences prefs;
    public final TaskExecutor executor;

    public PreferenceStore(SharedPreferences prefs, TaskExecutor executor) {
        this.prefs = prefs;
        this.executor = executor;
    }

    @Override
    public synchronized void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Listeners are snapshotted first, so the posted task iterates its own copy while other
        // threads add or remove listeners. With none registered, nothing is posted, and the
        // changed key is not passed on.
        final ArrayList<PreferenceListener> copy = new ArrayList<>(listeners);
        if (copy.isEmpty()) {
            return;
        }
        ((TaskDispatcher) executor).postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (PreferenceListener listener : copy) {
                    listener.onPreferencesChanged();
                }
            }
        });
    }

    public synchronized void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public synchronized boolean hasDeviceId() {
        return prefs.contains("main.device_id_original");
    }

    public synchronized String getString(String key, String defaultValue) {
        // Reads the raw stored object, whatever type it was saved as, and leaves both the
        // conversion and the default to Codec.
        return Codec.asString(prefs.getAll().get(key), defaultValue);
    }

    public synchronized Long getLong(String key, Long defaultValue) {
        return Codec.asLong(prefs.getAll().get(key), defaultValue);
    }

    public synchronized void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public synchronized void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public synchronized Boolean getBoolean(String key, Boolean defaultValue) {
        return Codec.asBoolean(prefs.getAll().get(key), defaultValue);
    }

    public synchronized void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Unlike the other getters, the default is applied here: any null result from Codec.asInteger
     * yields defaultValue.
     */
    public synchronized Integer getInt(String key, Integer defaultValue) {
        Integer s = Codec.asInteger(prefs.getAll().get(key));
        return s != null ? s : defaultValue;
    }

    /**
     * The argument order is value before key, the reverse of the other put methods.
     */
    public synchronized void putInt(int value, String key) {
        prefs.edit().putInt(key, value).apply();
    }

    public synchronized JsonArrayValue getPushMessageHistory() {
        // The history is kept as JSON text under a fixed key and is parsed again on every call.
        return Codec.asJsonArray(Codec.asString(prefs.getAll().get("engagement.push_message_id_history"), null));
    }

    public synchronized JsonObjectValue getAnswerState(String key, boolean createIfMissing) {
        return Codec.asJsonObject(Codec.asString(prefs.getAll().get(key), null), createIfMissing);
    }

    public synchronized void putAnswerState(JsonObjectValue state, String key) {
        String text = state.toString();
        prefs.edit().putString(key, text).apply();
    }
}
