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
        assertTrue(phone.run(7, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        phone.run(3, Arrays.asList());
        assertTrue("no optional update: " + phone.texts(), phone.texts().contains("Update available"));
        // Not now: the notice follows.
        assertTrue(phone.run(2, Arrays.asList("Cancel")).isEmpty());
        phone.run(1, Arrays.asList());
        assertTrue("no notice: " + phone.texts(), phone.texts().contains("Maintenance tonight at 22:00"));
        assertTrue(phone.tap(phone.find(app.ui.MessageDialog.class).iconImage));
        phone.run(3, Arrays.asList());
        StartApp.continueAsGuest(phone);
        assertTrue(AppState.onlineReady);

        publish("", "1.1", true);
        Phone next = StartApp.start();
        next.run(6, Arrays.asList());
        assertTrue("no forced update: " + next.texts(), next.texts().contains("Update required"));
    }
}
