// Stand-in for the attribution SDK's prefetch policy, which the prefetch settings only hold.
package policy;

public final class PrefetchPolicy {
}
