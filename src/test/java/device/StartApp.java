package device;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.jalnerex.GuestLoginScene;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.ServerStandIn;

/**
 * The start command: runs the real launcher activity on the stand-in phone, makes the taps given by their text and
 * prints the screens. mvn -q test -Dtest=StartApp -Dtaps="OK,TRAINING" -Dseconds=20
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static ActivityController<AndroidLauncher> running;

    public static Phone start() {
        return start(null);
    }

    /**
     * Starts the game's server stand-in, then the launcher on the stand-in phone, as a tap on a notification does with
     * the notification's intent (null: from the home screen).
     */
    public static Phone start(Intent intent) {
        ServerStandIn.start();
        PlayServices.install();
        running = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
        AndroidLauncher launcher = running.get();
        Phone phone = new Phone(launcher, 720, 1280, ShadowLooper::idleMainLooper, System.out);
        phone.parts.add(new PhoneBluetooth(launcher, "My phone", "02:00:00:00:00:01"));
        phone.parts.add(new NearbyPeer(launcher, "Ann's phone", "00:11:22:33:44:55"));
        return phone;
    }

    /** The screen takes taps: no view slides in or out, and the click guard lets taps through. */
    public static boolean inputTaken() {
        return !app.jalnerex.AppState.mainScreen.animating && inputstate.ClickGuard.acceptsNow();
    }

    /** The user closes the game (it is destroyed, its data stays on the phone) and starts it again. */
    public static Phone restart() {
        running.pause().stop().destroy();
        return start(null);
    }

    /** Runs the phone until the condition holds, within 30 seconds. */
    public static void waitFor(Phone phone, BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            phone.run(0.2, Arrays.asList());
        }
        assertTrue(what + ": " + phone.texts(), condition.getAsBoolean());
    }

    /** Makes the taps in order, each once its text shows, within 20 seconds. */
    public static void taps(Phone phone, String... texts) throws InterruptedException {
        List<String> left = Arrays.asList(texts);
        for (int i = 0; i < 100 && !left.isEmpty(); i++) {
            left = phone.run(0.2, left);
        }
        assertTrue("never shown: " + left + " in " + phone.texts(), left.isEmpty());
    }

    /** A new user's first start: consent, the guest's login offer declined, the main menu. */
    public static Phone startAsNewUser() throws InterruptedException {
        Phone phone = start();
        taps(phone, "Welcome message...", "Accept", "No");
        continueAsGuest(phone);
        return phone;
    }

    /**
     * After the first start's consent the new guest is offered a login (a popup of image buttons only); the user goes on
     * as a guest with its lower button, as a finger would, once the popup has settled.
     */
    public static void continueAsGuest(Phone phone) throws InterruptedException {
        waitFor(phone, () -> phone.find(GuestLoginScene.class) != null, "no login offer for the new guest");
        GuestLoginScene popup = phone.find(GuestLoginScene.class);
        phone.run(1, Collections.emptyList());
        phone.tap(popup.cancelButton);
        phone.run(1, Collections.emptyList());
    }

    @Test
    public void run() throws InterruptedException {
        Phone phone = start();
        List<String> left = phone.run(Double.parseDouble(System.getProperty("seconds", "15")),
            Phone.split(System.getProperty("taps", "")));
        assertTrue("taps never shown: " + left, left.isEmpty());
    }
}
