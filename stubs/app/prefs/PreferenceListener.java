// Stand-in for the attribution SDK's storage listener: told that a stored preference changed.
package app.prefs;

public interface PreferenceListener {
    void onPreferencesChanged();
}
