/*
 * Three consent states, each carrying the lowercase text kept in value.
 */
package app.notification;

public enum ConsentStatus {

    NOT_ANSWERED("not_answered"),
    GRANTED("granted"),
    DECLINED("declined");


    public final String value;

    ConsentStatus(String value) {
        this.value = value;
    }
}
