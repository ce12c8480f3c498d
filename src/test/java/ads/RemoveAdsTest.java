package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.store.Product;
import app.store.StoreManager;
import device.Phone;
import device.StartApp;

/**
 * Remove ads: a purchase request that Google Play does not pay for leaves the ads on; a purchase that Play reports
 * is kept as owned and the game then turns the ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Test
    public void aPaidRemoveAdsPurchaseTurnsTheAdsOff() throws Exception {
        Phone phone = StartApp.start();
        assertTrue(phone.run(9, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        AndroidLauncher launcher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();

        // Google Play lists the remove-ads product (as its product details answer would).
        Player play = new Player(launcher);
        Product removeAds = null;
        for (Object o : play.products2) {
            if (((Product) o).type == 6) removeAds = (Product) o;
        }
        play.products.add(removeAds);
        StoreManager stores = StoreManager.getInstance();
        stores.stores.add(play);

        stores.requestPurchase(removeAds);
        phone.run(1, Arrays.asList());
        assertFalse(AppState.ensureReady());
        assertFalse(Settings.noAds);

        // Play reports the purchase.
        Purchase purchase = new Purchase("{\"productId\":\"y_and_remove_ads\",\"purchaseToken\":\"t1\",\"purchaseState\":1}", "c2ln");
        play.purchasesListener.onPurchasesUpdated(new BillingResult(0, ""), Arrays.asList(purchase));
        phone.run(1, Arrays.asList());
        assertTrue(stores.isOwned("y_and_remove_ads"));
        assertTrue(Settings.getPreferences().contains("inventory"));

        // The next screen that asks for the banner finds the ads removed.
        AppState.applyLayoutMode(true);
        phone.run(0.5, Arrays.asList());
        assertTrue(Settings.noAds);
        assertTrue(Settings.getPreferences().getBoolean("noads", false));
        assertFalse(launcher.bannerEnabled);
    }
}
