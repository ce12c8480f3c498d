package app.events;

/** Notified when the ad consent setting changes. */
public interface ConsentSettingChangeListener {
    void onConsentChanged();
}
