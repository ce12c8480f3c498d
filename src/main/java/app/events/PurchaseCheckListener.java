package app.events;

/** Notified when the free offers should be checked. */
public interface PurchaseCheckListener {
    void onCheck();
}
