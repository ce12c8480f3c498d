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

/**
 * Buying chips in the market: a purchase the user does not pay for in Google Play's flow leaves nothing to credit; a
 * paid one is held by Play and sent to the game server as ItemBought with its receipt, unconsumed until the server
 * credits it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChipsPurchaseTest {

    @Test
    public void onlyAPaidChipPackIsSentToTheServer() throws InterruptedException {
        Phone phone = StartApp.start();
        assertTrue(phone.run(9, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        Player play = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher().fcmHandler;
        assertTrue(phone.tap(AppState.mainScreen.header.rightButton));
        phone.run(2, Arrays.asList());
        assertTrue(phone.tap("y chips 5k"));
        phone.run(1, Arrays.asList());
        assertTrue(play.purchases.isEmpty());
        assertTrue(play.pendingSkus.isEmpty());
        assertTrue(BillingClientImpl.owned().isEmpty());

        BillingClientImpl.userPaysNextPurchase();
        assertTrue(phone.tap("y chips 5k"));
        phone.run(1, Arrays.asList());
        assertEquals(1, BillingClientImpl.owned().size());
        assertEquals(1, play.purchases.size());
        assertEquals(Arrays.asList("y_chips_5k"), play.pendingSkus);
    }
}
