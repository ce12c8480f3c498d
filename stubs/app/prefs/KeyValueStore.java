// Stand-in for the attribution SDK's key-value storage type, which PreferenceStore implements.
package app.prefs;

public interface KeyValueStore {
}
