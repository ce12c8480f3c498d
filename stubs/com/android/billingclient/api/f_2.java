// Stand-in for the Play Billing library's fixed results and its failure log entries.
package com.android.billingclient.api;

public final class f_2 {
    public static final BillingResult c = new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult d = new BillingResult(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult e = new BillingResult(5, "Invalid product type.");
    public static final BillingResult i = new BillingResult(0, "");
    public static final BillingResult j = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult o = new BillingResult(-2, "Client does not support ProductDetails.");

    /** A log entry for a failed call: the failure reason, the operation and the result. */
    public static String billingFailure(int reason, int operation, BillingResult result) {
        return "failure " + reason + " of operation " + operation + ": " + result;
    }
}
