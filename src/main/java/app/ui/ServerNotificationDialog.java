/*
 * Extends MessageDialog by reporting each response as a server_notification analytics event
 * carrying the accepted flag and the link. Accepting logs true, opens a non-empty link through the
 * Android net backend, then closes; the other response logs false and closes. Dialogs with an
 * action are neither top-level nor root.
 */
package app.ui;

import java.util.HashMap;

import app.jalnerex.AppState;
import ads.DeviceInfoProvider;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;

/*
    Shows a server message. When a button title and a link are given,
    the primary button opens the link.
*/

public final class ServerNotificationDialog extends MessageDialog {

    public final boolean hasAction;
    public final String uri;

    public ServerNotificationDialog(String message, String buttonTitle, String uri) {
        super(message);
        this.uri = uri;
        // Both arguments must be non-null, since isEmpty is called on each; an empty title or an
        // empty link keeps the primary button hidden.
        this.hasAction = (buttonTitle.isEmpty() == false && uri.isEmpty() == false);
        setPrimaryShown(hasAction);
        if (hasAction)
            primaryButton.setText(buttonTitle);
        pack();
    }
    
    @Override
    public final void onOfferChanged() {
        reportResponse(true);
        String netLink = uri;
        if (netLink != null && netLink.isEmpty() == false) {
            ((AndroidNet) Gdx.net).openURI(netLink);
        }
        close();
    }

    @Override
    public final void onRoundChanged() {
        reportResponse(false);
        close();
    }

    @Override
    public final boolean isTopLevel() {
        return !hasAction;
    }

    @Override
    public final boolean isRootDialog() {
        return !hasAction;
    }

    public final void reportResponse(boolean accept) {
        HashMap<String, String> map = new HashMap<>();
        map.put("accepted", String.valueOf(accept));
        map.put("uri", String.valueOf(uri));
        ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("server_notification", map);
    }
}
