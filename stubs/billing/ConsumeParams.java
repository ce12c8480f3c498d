// Stand-in for the Play Billing consume parameters: the purchase token.
package billing;

public final class ConsumeParams {
    public String purchaseToken;
}
