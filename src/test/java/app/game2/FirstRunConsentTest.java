package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import app.jalnerex.Settings;
import device.Phone;
import device.StartApp;

/** A new user accepts the privacy policy and denies personalised ads: both are saved, and ad requests ask for npa=1. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunConsentTest {

    @Test
    public void acceptingPrivacyAndDenyingPersonalisedAdsIsSavedAndAsksForNonPersonalisedAds() throws InterruptedException {
        Phone phone = StartApp.start();
        List<String> left = phone.run(9, Arrays.asList("Welcome message...", "Accept", "No"));
        assertTrue("consent dialogs not shown: " + phone.texts(), left.isEmpty());
        assertTrue("main menu not shown: " + phone.texts(), phone.texts().contains("Training"));

        assertTrue(Settings.privacyAccepted);
        assertEquals(3, Settings.adConsent);
        assertTrue(Settings.getPreferences().getBoolean("privacy_accepted", false));
        assertEquals(3, Settings.getPreferences().getInteger("ad_consent", 1));
        AdRequest request = AndroidLauncher.buildAdRequest();
        assertEquals("1", request.networkExtras.get(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void onlyAllowedConsentRequestsPersonalisedAds() {
        Settings.adConsent = 2;
        assertNull(AndroidLauncher.buildAdRequest().networkExtras.get(AdMobAdapter.class));
        Settings.adConsent = 1;
        assertFalse(AndroidLauncher.buildAdRequest().networkExtras.isEmpty());
    }
}
