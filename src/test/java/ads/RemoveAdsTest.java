package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.billingclient.api.BillingClientImpl;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.store.Product;
import app.store.StoreManager;
import device.Phone;
import device.StartApp;

/**
 * Remove ads: a purchase the user does not pay for in Google Play's flow leaves the ads on; a paid one is kept as
 * owned and the game then turns the ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    @Test
    public void aPaidRemoveAdsPurchaseTurnsTheAdsOff() throws Exception {
        Phone phone = StartApp.startAsNewUser();
        AndroidLauncher launcher = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
        StoreManager stores = StoreManager.getInstance();
        Product removeAds = (Product) stores.getProductsByType(6).get(0);

        // What the home's remove-ads button does.
        stores.requestPurchase(removeAds);
        phone.run(1, Arrays.asList());
        assertFalse(AppState.ensureReady());
        assertFalse(Settings.noAds);

        BillingClientImpl.userPaysNextPurchase();
        stores.requestPurchase(removeAds);
        StartApp.waitFor(phone, () -> stores.isOwned("y_and_remove_ads"), "not owned");
        assertTrue(Settings.getPreferences().contains("inventory"));

        // The next screen that asks for the banner finds the ads removed.
        AppState.applyLayoutMode(true);
        StartApp.waitFor(phone, () -> Settings.noAds, "ads not removed");
        assertTrue(Settings.getPreferences().getBoolean("noads", false));
        assertFalse(launcher.bannerEnabled);
    }
}
