// Stand-in for the attribution SDK's push payload kinds; no caller names a kind, so it has none.
package push;

public enum PayloadType {
    ;

    public final String value;

    PayloadType(String value) {
        this.value = value;
    }
}
