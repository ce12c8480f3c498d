// Stand-in for the Play Billing product details: product id (c), description (e), currency (f) and the one-time offer.
package com.android.billingclient.api;

public final class ProductDetails {
    public String c;
    public String e;
    public String f;
    public OneTimePurchaseOfferDetails offer;

    public OneTimePurchaseOfferDetails a() {
        return offer;
    }

    /** Title (a), price in micros (b), formatted price (c) and offer token (d). */
    public static final class OneTimePurchaseOfferDetails {
        public String a;
        public long b;
        public String c;
        public String d;
    }
}
