/*
 * Drives the device-picker activity with Robolectric's Bluetooth shadows. One device is registered
 * as bonded before the activity is built, and a second is announced through the discovery
 * broadcasts after the scan button is pressed. The test then checks the list adapter's rows and
 * the picker's result, so the order of setup, launch, scan, broadcasts and looper idling matters.
 */
package i_it.game.bead32;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import i_it.game.pojo.Device;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device picker lists the paired phones, scans for others and returns the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDevicesTest {

    @Test
    public void scanListsAFoundPhoneAndATapReturnsItsAddress() {
        BluetoothAdapter radio = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(paired).setName("Paired");
        // Bonded devices are set before the activity is built, because the paired row is read at
        // position 1 right after setup, with the paired section's title at position 0.
        shadowOf(radio).setBondedDevices(Collections.singleton(paired));
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(found).setName("Found");

        Activity picker = Robolectric.buildActivity(BluetoothDevices.class).setup().get();
        ListView list = picker.findViewById(R.id.bluetooth_list);
        assertEquals("Paired", ((Device) list.getAdapter().getItem(1)).getName());

        picker.findViewById(R.id.button_scan).performClick();
        assertTrue(radio.isDiscovering());
        picker.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        picker.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        // The broadcast receivers run on the main looper, so the found row appears in the adapter
        // only once the looper is idled.
        shadowOf(getMainLooper()).idle();
        // paired title, paired phone, its footer, found title, found phone, its footer
        assertEquals(6, list.getAdapter().getCount());

        // Position 4 is the found phone in the six-row order counted above; tapping it must set
        // RESULT_OK with that device's address as the extra and finish the picker.
        list.performItemClick(null, 4, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("66:77:88:99:AA:BB", shadowOf(picker).getResultIntent().getStringExtra(BluetoothDevices.EXTRA_DEVICE_ADDRESS));
        assertTrue(picker.isFinishing());
    }
}
