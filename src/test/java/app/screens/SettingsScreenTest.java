package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.ui.List;

import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.scoring.Language;
import device.Phone;
import device.StartApp;

/** Settings from the header button: the language is changed through its list and the sound is switched off; both are saved. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @Test
    public void languageAndSoundAreChangedAndSaved() throws InterruptedException {
        Phone phone = StartApp.startAsNewUser();
        phone.run(1, Arrays.asList());
        Finger.tap(AppState.mainScreen.header.centerButton);
        StartApp.waitFor(phone, () -> phone.texts().containsAll(Arrays.asList("Settings", "Sound", "English")), "settings not shown");

        SettingsScreen settings = AppState.mainScreen.hudView;
        StartApp.taps(phone, "English");
        StartApp.waitFor(phone, () -> settings.languageListOpen, "language list not open");
        // The list shows the languages in order; a finger on the third row picks it.
        List<String> list = settings.languageList;
        Language picked = settings.languages.get(2);
        Finger.tap(list, list.getWidth() / 2,
                list.getHeight() - list.getStyle().background.getTopHeight() - list.getItemHeight() * 2.5f);
        phone.run(1, Arrays.asList());
        // A finger on the right half of the sound switch turns the sound off.
        assertTrue(Settings.enableSounds);
        Finger.tap(settings.soundToggle.track, settings.soundToggle.track.getWidth() * 0.75f, settings.soundToggle.track.getHeight() / 2);
        phone.run(1, Arrays.asList());

        StartApp.waitFor(phone, () -> phone.texts().contains(Language.displayName(picked)), "language button not relabelled");
        assertEquals(picked, AppState.strings.language);
        assertEquals(Language.code(picked), Settings.getPreferences().getString("language"));
        assertFalse(Settings.getPreferences().getBoolean("enable_sounds", true));
    }
}
