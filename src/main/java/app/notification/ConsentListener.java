/*
 * Callback pair for a consent outcome, one method for a grant and one for a denial.
 */
package app.notification;

public interface ConsentListener {

    void onGranted();

    void onDenied();

}
