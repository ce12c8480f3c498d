package app.events;

/** Notified when the buddy requests change. */
public interface BuddyRequestsListener {
    void onBuddyRequestsChanged();
}
