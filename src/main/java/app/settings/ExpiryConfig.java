/*
 * Pairs an id with a ttl; the defaults are an empty id and 14400.0.
 */
package app.settings;

public final class ExpiryConfig {
    public final double ttl;
    public final String id;

    public ExpiryConfig() {
        this.ttl = 14400.0;
        this.id = "";
    }

    public ExpiryConfig(String id, double ttl) {
        this.ttl = ttl;
        this.id = id;
    }
}
