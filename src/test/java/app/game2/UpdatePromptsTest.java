package app.game2;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;

/**
 * The update prompts and the server notice, from the stand-in's sos.php as its operator edits it: a newer optional
 * version and a notice are shown on a start; once that version is required, the next start asks for the update.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptsTest {

    /** The stand-in's sos.php, in a copy of its folder that this run edits. */
    static File sos;

    static void publish(String notice, String version, boolean required) throws IOException {
        Files.writeString(sos.toPath(), "{\"notification\": \"" + notice + "\", \"app-versions\": [{\"platform\": "
            + "\"Android\", \"varsions\": [{\"version\": \"" + version + "\", \"required\": " + required + "}]}]}");
    }

    @Test
    public void anOptionalUpdateAndANoticeThenAForcedUpdate() throws Exception {
        File folder = Files.createTempDirectory("server").toFile();
        Files.copy(new File("stubs/server/video_rewards_per_level.php").toPath(),
            new File(folder, "video_rewards_per_level.php").toPath(), StandardCopyOption.REPLACE_EXISTING);
        sos = new File(folder, "sos.php");
        publish("Maintenance tonight at 22:00", "1.1", false);
        System.setProperty("server.folder", folder.getPath());

        Phone phone = StartApp.start();
        StartApp.taps(phone, "Welcome message...", "Accept", "No");
        StartApp.waitFor(phone, () -> phone.texts().contains("Update available"), "no optional update");
        // Not now: the notice follows.
        StartApp.taps(phone, "Cancel");
        StartApp.waitFor(phone, () -> phone.texts().contains("Maintenance tonight at 22:00") && StartApp.inputTaken(), "no notice");
        assertTrue(phone.tap(phone.find(app.ui.MessageDialog.class).iconImage));
        phone.run(3, Arrays.asList());
        StartApp.continueAsGuest(phone);
        assertTrue(AppState.onlineReady);

        publish("", "1.1", true);
        Phone next = StartApp.start();
        StartApp.waitFor(next, () -> next.texts().contains("Update required"), "no forced update");
    }
}
