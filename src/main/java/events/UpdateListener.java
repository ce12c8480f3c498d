package events;

/** Notified when deferred content should update. */
public interface UpdateListener {
    void onUpdate();
}
