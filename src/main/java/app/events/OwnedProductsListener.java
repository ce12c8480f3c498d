package app.events;

/** Notified when the owned products change. */
public interface OwnedProductsListener {
    void onOwnedProductsChanged();
}
