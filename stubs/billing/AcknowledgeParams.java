// Stand-in for the Play Billing acknowledge parameters: the purchase token.
package billing;

public final class AcknowledgeParams {
    public String purchaseToken;
}
