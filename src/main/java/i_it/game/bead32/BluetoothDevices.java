package i_it.game.bead32;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import i_it.game.adapter.BluetoothListAdapter;
import i_it.game.pojo.Device;
import i_it.game.utils.FontName;

import java.util.ArrayList;
import java.util.Set;

public class BluetoothDevices extends Activity {
	private BluetoothAdapter mBtAdapter;
	/**
	 * Return Intent extra
	 */
	public static String EXTRA_DEVICE_NAME = "device_name";

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	int foundDeviceCount = 0;
	
	// array to store all devices
	private ArrayList<Device> deviceList = new ArrayList<Device>();
	// list adapter
	BluetoothListAdapter listAdapter;
	// list view
	ListView deviceListView;
	// progressbar
	ProgressBar progressBar;

	// title text
	TextView titleText, notificationText;

	// discovery button
	Button discoveryButton;

	boolean hasPairedDevices, hasOtherDevices;

	// Notification toggle
	boolean notificationToggled;

	/**
	 * Set up the title and the notification text, which toggles its language on click.
	 */
	private void configureTextView () {
		Typeface PTypeface = Typeface.createFromAsset(getAssets(), FontName.TITLE_FONT);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setTypeface(PTypeface);

		notificationText = (TextView) findViewById(R.id.notification);
		Typeface typeface = Typeface.createFromAsset(getAssets(), FontName.DESCRIPTION_TEXT);
		notificationText.setTypeface(typeface);
		notificationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips between the Bangla and English versions of the same
				// instruction, swapping the font to match the script.
				if (!notificationToggled) {
					notificationToggled = true;
					// Create custom font for Bangla
					Typeface typeface = Typeface.createFromAsset(getAssets(), FontName.FONT_BANGLA);

					notificationText.setTypeface(typeface);
					notificationText
							.setText("\u09aa\u09cd\u09b0\u09a4\u09bf\u09aa\u0995\u09cd\u09b7 \u0996\u09c7\u09b2\u09cb\u09df\u09be\u09b0\u09c7\u09b0 \u09ac\u09cd\u09b2\u09c1\u099f\u09c1\u09a5 \u0989\u09aa\u09b0\u09c7 \u09aa\u09cd\u09b0\u09a6\u09b0\u09cd\u09b6\u09bf\u09a4 \u09a8\u09be \u09b9\u09b2\u09c7 \u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09aa\u09c2\u09b0\u09cd\u09ac\u0995 \u0985\u09aa\u09b0 \u0985\u09cd\u09af\u09be\u09aa \u09a5\u09c7\u0995\u09c7 VISIBLE ME \u0985\u09aa\u09b6\u09a8\u099f\u09bf \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c7 \u09a6\u09bf\u09a8\u0964");
					Log.e("notification", "notification");
				} else {
					notificationToggled = false;
					Typeface typeface = Typeface.createFromAsset(getAssets(), FontName.DESCRIPTION_TEXT);

					notificationText.setTypeface(typeface);
					notificationText
							.setText("If opponent players device is not shown in the above list, then please let him press to 'VISIBLE ME' button from his app.");

				}
			}
		});
	}

	private void doDiscovery() {
		// If we're already discovering, stop it
		if (mBtAdapter.isDiscovering()) {
			mBtAdapter.cancelDiscovery();
		}

		// Request discover from BluetoothAdapter
		mBtAdapter.startDiscovery();
		progressBar.setVisibility(View.VISIBLE);
	}

	private void scanButton() {
		Typeface PTypeface = Typeface.createFromAsset(getAssets(), FontName.TITLE_FONT);
		discoveryButton = (Button) findViewById(R.id.button_scan);
		discoveryButton.setTypeface(PTypeface);
		discoveryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// If devices other than the paired ones were found, the list ends with their title,
				// the found devices and a trailing non clickable item; remove all of them
				if (foundDeviceCount > 0) {
					// The title row sits just before the found devices and the trailing item just
					// after; each found device and the trailing item bumped foundDeviceCount, so
					// removing foundDeviceCount + 1 tail items drops exactly the title, the
					// devices and the trailing item. Example: 3 devices found gives count 4 after
					// discovery ends, and 5 items are removed.
					for (int index = 0; index <= foundDeviceCount; index++) {
						deviceList.remove(deviceList.size() - 1);
					}
				}
				foundDeviceCount = 0;
				hasOtherDevices = false;

				// discover for un paired devices after this
				doDiscovery();

				listAdapter.notifyDataSetChanged();
				discoveryButton.setText("Please wait...");
				v.setClickable(false);
				if (!hasPairedDevices && !hasOtherDevices) {
					titleText.setText("Searching device.");
					titleText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	// The on-click listener for all devices in the ListViews
	private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> av, View v, int position, long id) {
			// Cancel discovery because it's costly and we're about to connect
			mBtAdapter.cancelDiscovery();

			// The item is not a title and it is not a non clickable title item
			if (deviceList.get(position).type != 0 && deviceList.get(position).type != 2) {

				// Create the result Intent and include the device name and address
				Intent intent = new Intent();
				intent.putExtra(EXTRA_DEVICE_NAME, deviceList.get(position).getName());
				intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceList.get(position).getAddress());

				// Set result and finish this Activity
				setResult(Activity.RESULT_OK, intent);
				finish();

			}
		}
	};

	// The BroadcastReceiver that listens for discovered devices and
	// changes the title when discovery is finished
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent

				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				/*
				 * If it's already paired, skip it, because it's been listed
				 * already and were discovering for unpaired devices.
				 */
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					// Paired devices were listed in onCreate; returning here keeps them out of the
					// count that drives removal on rescan.
					return;
				}
				foundDeviceCount++;
				// The first unpaired device adds the section title, so the title is added only
				// once per scan because the count is reset to 0 before each scan.
				if (foundDeviceCount == 1) {
					titleText.setText("Choose Device");

					// Adding other devices title
					hasOtherDevices = true;
					Device titleDevice = new Device(0, getResources().getString(R.string.title_other_devices), "");
					deviceList.add(titleDevice);

				}
				Device newDevice = new Device(1, device.getName(), device.getAddress());
				deviceList.add(newDevice);

				// if the discovery is finished
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				progressBar.setVisibility(View.INVISIBLE);
				discoveryButton.setText(getResources().getString(R.string.button_scan));
				discoveryButton.setClickable(true);

				/*
				 * If no device is found, hide the title and the list;
				 * otherwise show both.
				 */
				if (!hasPairedDevices && !hasOtherDevices) {
					titleText.setVisibility(View.GONE);
					deviceListView.setVisibility(View.GONE);

				} else {
					titleText.setVisibility(View.VISIBLE);
					deviceListView.setVisibility(View.VISIBLE);
				}

				/*
				 * Show the instruction for the opponent player
				 * if no unpaired bluetooth device was found.
				 */

				if (!hasOtherDevices) {
					notificationText.setVisibility(View.VISIBLE);
				}

				// Add a trailing non clickable item after the found devices
				if (foundDeviceCount <= 0) {
					return;
				}
				// Counting the trailing item here is what makes the scan button remove it on the
				// next scan; if discovery is restarted before this broadcast arrives, the count
				// lacks it and one fewer item would go.
				foundDeviceCount++;
				Device dummyDevice = new Device(2, "", "");
				deviceList.add(dummyDevice);
			} else {
				return;
			}
			// Only device-found and discovery-finished broadcasts reach this refresh; any other
			// action returns above.
			listAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup the window
		setContentView(R.layout.bluetooth_devices);

		// Centres the dialog-style window vertically and lets its height follow the content.
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER_VERTICAL;

		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Set early so that leaving by back or any path other than a device click reports
		// cancelled.
		setResult(Activity.RESULT_CANCELED);
		// Initialize the button to perform device discovery
		progressBar = (ProgressBar) findViewById(R.id.pb_top);
		// setting font also
		configureTextView();
		// set discovery button & add on click listener
		scanButton();

		// Find and set up the ListView for paired devices
		deviceListView = (ListView) findViewById(R.id.bluetooth_list);
		// The list is shared with the adapter by reference, so later additions appear after
		// notifyDataSetChanged.
		deviceList.clear();
		listAdapter = new BluetoothListAdapter(this, R.layout.item_bluetooth, deviceList);
		deviceListView.setAdapter(listAdapter);
		deviceListView.setOnItemClickListener(mDeviceClickListener);

		// Register for broadcasts when a device is discovered
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// The same receiver is registered twice, once per action; onDestroy unregisters it once,
		// which removes both filters.
		registerReceiver(mReceiver, filter);

		// Register for broadcasts when discovery has finished
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mReceiver, filter);

		// Get the local Bluetooth adapter
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		// Get a set of currently paired devices
		Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

		// If there are paired devices, add each one to the ArrayAdapter
		if (pairedDevices.size() > 0) {
			hasPairedDevices = true;
			// adding mPairedDevices title
			Device titleDevice = new Device(0, getResources().getString(R.string.title_paired_devices), "");

			deviceList.add(titleDevice);
			for (BluetoothDevice device : pairedDevices) {
				Device newDevice = new Device(1, device.getName(), device.getAddress());
				deviceList.add(newDevice);
			}

			// The paired section also ends with a trailing non clickable item; it is not counted
			// in foundDeviceCount, so rescans never remove it.
			Device dummyDevice = new Device(2, "", "");
			deviceList.add(dummyDevice);
		} else {
			// starting discovery process if there are not any paired devices available
			titleText.setText("Searching device.");
			progressBar.setVisibility(View.VISIBLE);
			discoveryButton.setText("Please wait...");
			discoveryButton.setClickable(false);
			doDiscovery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Make sure we're not doing discovery anymore
		if (mBtAdapter != null) {
			mBtAdapter.cancelDiscovery();
		}
		// Unregister broadcast listeners
		unregisterReceiver(mReceiver);
	}
}
