// Stand-in for the Play Billing product details: product id (c), description (e), title (f) and the one-time offer.
package com.android.billingclient.api;

public final class ProductDetails {
    public String c;
    public String e;
    public String f;
    public OneTimePurchaseOfferDetails offer;

    public OneTimePurchaseOfferDetails a() {
        return offer;
    }

    /** Formatted price (a), price in micros (b), currency code (c) and offer token (d). */
    public static final class OneTimePurchaseOfferDetails {
        public String a;
        public long b;
        public String c;
        public String d;
    }
}
