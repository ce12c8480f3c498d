package app.events;

/** Notified when the user data changes. */
public interface UserDataListener {
    void onUserDataChanged();
}
