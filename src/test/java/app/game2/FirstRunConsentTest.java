/*
 * Runs the first-run prompts under Robolectric and checks three things: the privacy and ad-consent
 * answers land both in Settings and in preferences, and the launcher's ad request then carries the
 * AdMob "npa" extra. A second test writes adConsent directly to show how two other values shape
 * the request's network extras.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        StartApp.taps(phone, "Welcome message...", "Accept", "No");
        // Waiting for the menu's "Training" entry means the prompts are done, so the saved answers
        // can be read.
        StartApp.waitFor(phone, () -> phone.texts().contains("Training"), "main menu not shown");

        assertTrue(Settings.privacyAccepted);
        assertEquals(3, Settings.adConsent);
        assertTrue(Settings.getPreferences().getBoolean("privacy_accepted", false));
        // The default of 1 differs from the expected 3, so an unwritten key fails here instead of
        // passing by default.
        assertEquals(3, Settings.getPreferences().getInteger("ad_consent", 1));
        AdRequest request = AndroidLauncher.buildAdRequest();
        assertEquals("1", request.networkExtras.get(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void onlyAllowedConsentRequestsPersonalisedAds() {
        // A value of 2 yields no AdMob extras at all, while 1 yields a non-empty extras map.
        // Together with 3 giving npa "1" above, three consent values are pinned.
        Settings.adConsent = 2;
        assertNull(AndroidLauncher.buildAdRequest().networkExtras.get(AdMobAdapter.class));
        Settings.adConsent = 1;
        assertFalse(AndroidLauncher.buildAdRequest().networkExtras.isEmpty());
    }
}
