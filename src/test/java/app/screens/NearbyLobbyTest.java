package app.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.jalnerex.AppState;
import device.Phone;
import device.StartApp;

/** On a phone with Bluetooth the menu offers Nearby; its lobby scans and lists a device the scan finds. */
@RunWith(RobolectricTestRunner.class)
public class NearbyLobbyTest {

    @Test
    public void theLobbyScansAndListsAFoundDevice() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);

        Phone phone = StartApp.start();
        assertTrue(phone.run(7, Arrays.asList("Welcome message...", "Accept", "No")).isEmpty());
        StartApp.continueAsGuest(phone);
        assertTrue(phone.run(3.5, Arrays.asList("Nearby")).isEmpty());
        phone.run(1.5, Arrays.asList());
        assertTrue("lobby not shown: " + phone.texts(), phone.texts().contains("Nearby players")
            && phone.texts().toString().contains("Nearby no devices message 1"));

        Finger.tap(AppState.mainScreen.boardView.rightSlot);
        phone.run(1, Arrays.asList());
        assertTrue("no scan started", adapter.isDiscovering());

        BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(found).setName("Ann's phone");
        RuntimeEnvironment.getApplication().sendBroadcast(
            new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        ShadowLooper.idleMainLooper();
        phone.run(1.5, Arrays.asList());
        assertTrue("device not listed: " + phone.texts(), phone.texts().contains("Ann's phone"));
        assertFalse(phone.texts().toString().contains("Nearby no devices message 1"));
    }
}
