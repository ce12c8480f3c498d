package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.billingclient.api.BillingClientImpl;

import ads.DeviceInfoProvider;
import ads.Player;
import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;
import server.Accounts;
import server.ServerStandIn;

/**
 * Buying chips in the market: a purchase the user does not pay for in Google Play's flow leaves nothing to credit; a
 * paid one is sent to the game server as ItemBought with Play's receipt; the server pays the chips into the account and
 * the game consumes the pack and shows the new balance.
 */
@RunWith(RobolectricTestRunner.class)
public class ChipsPurchaseTest {

    @Test
    public void onlyAPaidChipPackIsSentToTheServer() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        Player play = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher().fcmHandler;
        assertTrue(phone.tap(AppState.mainScreen.header.rightButton));
        StartApp.taps(phone, "y chips 5k");
        phone.run(1, Arrays.asList());
        assertTrue(play.purchases.isEmpty());
        assertTrue(play.pendingSkus.isEmpty());
        assertTrue(BillingClientImpl.owned().isEmpty());

        BillingClientImpl.userPaysNextPurchase();
        assertTrue(phone.tap("y chips 5k"));
        phone.run(1, Arrays.asList());
        // The game's server takes the store's receipt and pays the chips; the game then consumes the pack.
        Accounts.Account account = ServerStandIn.start().accounts.byToken(AppState.currentUser.description);
        StartApp.waitFor(phone, () -> BillingClientImpl.owned().isEmpty(), "pack not consumed");
        assertEquals(10000, account.chips);
        StartApp.waitFor(phone, () -> phone.texts().contains("10,000 *"), "balance not shown");
    }
}
