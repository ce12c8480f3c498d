package app.events;

/** Notified when the free offers should be checked: when the owned products change. */
public interface PurchaseCheckListener extends OwnedProductsListener {
    void onCheck();

    @Override
    default void onOwnedProductsChanged() {
        onCheck();
    }
}
