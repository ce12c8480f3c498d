// Stand-in for the Play Billing purchase-flow parameters.
package com.android.billingclient.api;

import java.util.ArrayList;

public final class BillingFlowParams {
    public final ArrayList<ProductDetailsParams> a;

    BillingFlowParams(Builder builder) {
        this.a = builder.a;
    }

    public static final class Builder {
        public ArrayList<ProductDetailsParams> a;

        /**
         * Play Billing's build() throws when no product details are given, while this stub checks
         * nothing.
         */
        public BillingFlowParams a() {
            return new BillingFlowParams(this);
        }
    }

    public static final class ProductDetailsParams {
        public final ProductDetails a;
        public final String b;

        public ProductDetailsParams(Builder builder) {
            this.a = builder.a;
            this.b = builder.b;
        }

        public static final class Builder {
            public ProductDetails a;
            public String b;
        }
    }
}
