package app.events;

/** Notified when the market products arrive. */
public interface MarketProductsListener {
    void onMarketProductsRetrieved();
}
