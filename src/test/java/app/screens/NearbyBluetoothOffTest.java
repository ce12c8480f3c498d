package app.screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.bluetooth.BluetoothAdapter;

import app.jalnerex.AppState;
import app.p2p.DeviceManager;
import device.Phone;
import device.StartApp;

/**
 * The nearby lobby with Bluetooth off (in a class of its own, since the game keeps its state in statics): the user lets
 * the game turn Bluetooth on, and the phone is seen and listens.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyBluetoothOffTest {

    @Test
    public void withBluetoothOffTheLobbyTurnsItOnAndListens() throws InterruptedException {
        StartApp.startAsNewUser();
        Phone phone = StartApp.restart();
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        StartApp.taps(phone, "Nearby");
        DeviceManager bluetooth = (DeviceManager) AppState.network.adapters.get(0);
        StartApp.waitFor(phone, () -> bluetooth.visibleToOthers && bluetooth.acceptingConnections, "visible and listening");
    }
}
