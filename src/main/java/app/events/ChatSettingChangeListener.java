package app.events;

/** Notified when the chat setting changes. */
public interface ChatSettingChangeListener {
    void onChatSettingChanged();
}
