/*
 * Confirms removing a buddy. onOfferChanged logs a click_user_info event with type remove, sends
 * code 6 for the user id in userScreen's request, then closes returnScreen and the popup.
 * onRoundChanged only closes the two.
 */
package app.ui;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.PendingMessages;

import java.util.HashMap;

/** Confirmation dialog for removing a buddy. */
public final class RemoveUserPopup extends ConfirmPopup2 {

    public final BuddyRequestDialog userScreen;
    public final BuddyRequestDialog returnScreen;

    public RemoveUserPopup(BuddyRequestDialog userScreen, String message, BuddyRequestDialog returnScreen) {
        super(message, 1);
        this.userScreen = userScreen;
        this.returnScreen = returnScreen;
    }

    @Override
    public final void onOfferChanged() {
        // Log removal event
        HashMap<String, String> eventData =
                EnumMappings.singletonMap("type", "remove");
        DeviceInfoProvider dalvik = (DeviceInfoProvider) AppState.getPlatformHelper();
        dalvik.logEvent("click_user_info", eventData);

        // Send buddy remove action
        PendingMessages pending = PendingMessages.getInstance();
        long buddyId = userScreen.request.userId;
        pending.getClass();
        // The user id comes from userScreen, while returnScreen is the dialog that gets closed;
        // the two references may point to different dialogs.
        GameClient.getInstance().sendTurn(buddyId, 6);

        returnScreen.close();
        this.close();
    }

    @Override
    public final void onRoundChanged() {
        returnScreen.close();
        this.close();
    }
}
