/*
 * Shared base for the game's activities. It wraps the default SharedPreferences in typed getters
 * and savePreference overloads, each getter with its own fallback, and builds avatar, board and
 * version-check features on top of them. The avatar is turned into Base64 JPEG text by saveAvatar
 * and back into a Bitmap by getAvatar and setAvatar. showUpdateAppDialog compares a server version
 * string with the stored skipped version and the installed versionName. It then opens one of two
 * modal dialogs, which store the version, close the activity or open the store listing through
 * rate. The rest starts intents, toggles keep-screen-on, toasts, logs and vibrates.
 */
package i_it.game.bead32;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.siyamed.shapeimageview.CircularImageView;

import i_it.game.utils.Prefs;
import i_it.game.utils.URLs;
import i_it.game.utils.Utils;

import java.io.ByteArrayOutputStream;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Non-cancelable dialog in which both buttons store ver under PREFS_APP_VERSION, so
	 * showUpdateAppDialog returns early for this version afterwards. Update also closes the
	 * activity and opens the store listing.
	 */
	private void showNormalUpdateDialog(final String ver) {
		new MaterialDialog.Builder(this).title("New Update Available!")//
				.content("Please update to the current version.")//
				.cancelable(false)//
				.titleColor(getResources().getColor(R.color.blue))//
				.contentColor(getResources().getColor(R.color.black))//
				.positiveColor(getResources().getColor(R.color.blue))//
				.negativeColor(getResources().getColor(R.color.blue))//
				.positiveText("Update")//
				.negativeText("Later")//
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog,
							@NonNull DialogAction which) {
						savePreference(Prefs.PREFS_APP_VERSION, ver);
						finish();
						rate();
					}
				})//
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog,
							@NonNull DialogAction which) {
						savePreference(Prefs.PREFS_APP_VERSION, ver);
					}
				})//
				.show();
	}

	/**
	 * Neither button stores the version, so every later check shows this dialog again. Both
	 * buttons finish the activity, and only Update opens the store.
	 */
	private void showRestrictUpdateDialog() {
		new MaterialDialog.Builder(this).title("Version Expired!")//
				.content("Please update to the current version.")//
				.cancelable(false)//
				.icon(getResources().getDrawable(R.drawable.ic_alert_red))//
				.titleColor(getResources().getColor(R.color.red_sweet))//
				.contentColor(getResources().getColor(R.color.black))//
				.positiveColor(getResources().getColor(R.color.blue))//
				.negativeColor(getResources().getColor(R.color.blue))//
				.positiveText("Update")//
				.negativeText("Exit")//
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog,
							@NonNull DialogAction which) {
						finish();
						rate();
					}
				})//
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(@NonNull MaterialDialog dialog,
							@NonNull DialogAction which) {
						finish();
					}
				})//
				.show();
	}

	public void facebook() {
		startActivity(Utils.getOpenFacebookIntent(this,
				URLs.FACEBOOK_ENGLISH,
				URLs.FACEBOOK_PAGE_ID_ENGLISH));
	}

	/**
	 * Falls back to Prefs.ADS_NETWORK_GOOGLE when the key is absent.
	 */
	public String getAdsNetworkName(String value) {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(value,
				Prefs.ADS_NETWORK_GOOGLE);
	}

	/**
	 * An empty stored string leaves bm null. Any exception while decoding, such as malformed
	 * Base64, falls back to the bundled ic_avatar drawable. BitmapFactory returns null for bytes
	 * it cannot decode without throwing, so null can also come back in that case.
	 */
	public Bitmap getAvatar() {
		Bitmap bm = null;
		try {
			String byteToString = getPreference(Prefs.AVATAR);
			if (!byteToString.equalsIgnoreCase("")) {
				byte[] bytes = Base64.decode(byteToString, Base64.DEFAULT);
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		} catch (Exception e) {
			bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_avatar);
		}
		return bm;
	}

	/**
	 * Same as getAvatar() except that the fallback on exceptions is the caller's drawable resource
	 * id.
	 */
	public Bitmap getAvatar(Integer default_avatar) {
		Bitmap bm = null;
		try {
			String byteToString = getPreference(Prefs.AVATAR);
			if (!byteToString.equalsIgnoreCase("")) {
				byte[] bytes = Base64.decode(byteToString, Base64.DEFAULT);
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		} catch (Exception e) {
			bm = BitmapFactory.decodeResource(getResources(), default_avatar);
		}
		return bm;
	}

	public String getFacebookPictureURLLarge(String fb_id) {
		// The host prefix can be overridden through the bead32.graph system property; the id is
		// appended as is, so a null id becomes the text null.
		return System.getProperty("bead32.graph", "https://graph.facebook.com/") + fb_id + "/picture?type=large";
	}

	public String getFacebookPictureURLSmall(String fb_id) {
		return System.getProperty("bead32.graph", "https://graph.facebook.com/") + fb_id + "/picture?type=small";
	}

	/**
	 * Builds a new Typeface from the asset path on every call.
	 */
	public Typeface getFont(String font_path) {
		return Typeface.createFromAsset(getAssets(), font_path);
	}

	/**
	 * This and the getters below read the default SharedPreferences and differ only in value type
	 * and in the fallback returned for a missing key.
	 */
	public String getPreference(String preference) {
		return PreferenceManager.getDefaultSharedPreferences(this).getString(preference,
				Prefs.EMPTY);
	}

	public boolean getPreferenceBoolean(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key,
				Prefs.DEFAULT_BOOLEAN);
	}

	public boolean getPreferenceBooleanFalse(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key,
				Prefs.DEFAULT_BOOLEAN_FALSE);
	}

	public int getPreferenceInt(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key,
				Prefs.DEFAULT_INT);
	}

	/**
	 * A missing key yields Integer.MAX_VALUE instead of Prefs.DEFAULT_INT.
	 */
	public int getPreferenceIntMax(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key,
				Integer.MAX_VALUE);
	}

	public int getPreferenceIntZero(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, 0);
	}

	public long getPreferenceLong(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getLong(key,
				Prefs.DEFAULT_LONG);
	}

	/**
	 * Code 222 reads DOUBLE_PLAYER_LIFE_ME and 111 reads DOUBLE_PLAYER_LIFE_OPP, each 2 when
	 * unset. Any other code returns 0 without reading preferences.
	 */
	public int getSavedLife(int player) {
		return player == 222 ? PreferenceManager.getDefaultSharedPreferences(BaseActivity.this).getInt(
				Prefs.DOUBLE_PLAYER_LIFE_ME, 2) : player == 111 ? PreferenceManager.getDefaultSharedPreferences(
				BaseActivity.this).getInt(Prefs.DOUBLE_PLAYER_LIFE_OPP, 2) : 0;
	}

	public int getSingleBoardLife() {
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(Prefs.SINGLE_PLAYER_LIFE_ME, 2);
	}

	/**
	 * Returns false when there is no active network; a network that is still connecting already
	 * counts as connected.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * The flag stays set until stopKeepingScreenOn clears it.
	 */
	public void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Logs at error level under the tag show.
	 */
	public void log(String alert) {
		Log.e("show", alert);
	}

	public void log(String key, String alert) {
		Log.e(key, alert);
	}

	public void moreApps() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:sample-studio"));
		startActivity(intent);
	}

	public void rate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// startActivity throws ActivityNotFoundException when no installed app handles market
		// URIs.
		intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
		startActivity(intent);
	}

	/**
	 * JPEG at quality 100, Base64 with default flags, stored under Prefs.AVATAR, the key getAvatar
	 * reads.
	 */
	public void saveAvatar(Bitmap bm) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] byteArray = stream.toByteArray();
		// Base64.DEFAULT inserts line breaks, which the DEFAULT decode in getAvatar accepts.
		String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
		savePreference(Prefs.AVATAR, encoded);
	}

	//以下是存儲歷史個局的盤面
	public void saveBoard(int data[][], String preference) {
		// Serialises a 9x9 grid with commas between values and dashes between rows. For example,
		// rows 1,0,…,0 and 2,2,…,0 become 1,0,…,0-2,2,…,0. The data array needs at least 9 rows of
		// 9 columns, or ArrayIndexOutOfBoundsException is thrown.
		String history = "";
		for (int row = 0; row < 9; row++) {
			for (int column = 0; column < 9; column++) {
				history += data[row][column] + ",";
			}
			// Swaps the row's trailing comma for a dash; the last dash is cut when saving.
			history = history.substring(0, history.length() - 1) + "-";
		}
		savePreference(preference, history.substring(0, history.length() - 1));
	}

	/**
	 * apply() updates the in-memory preferences at once, so the getters see the value immediately,
	 * and writes to disk in the background.
	 */
	public void savePreference(String key, int value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public void savePreference(String key, long value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
		SharedPreferences.Editor editor = preference.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public void savePreference(String key, String value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public void savePreference(String key, boolean value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseActivity.this);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public void sendMail() {
		String subject = getResources().getString(R.string.app_name) + " Feedback.";
		String[] recipients = {"feedback@studio.example"};
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:")); // only email apps should handle this
		intent.putExtra(Intent.EXTRA_EMAIL, recipients);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(intent);
	}

	/**
	 * Exceptions fall back to ic_avatar, but a null bitmap from getAvatar is passed straight
	 * through and leaves the view empty.
	 */
	public void setAvatar(CircularImageView iv) {
		try {
			iv.setImageBitmap(getAvatar());
		} catch (Exception e) {
			iv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_avatar));
		}
	}

	/**
	 * The stored id is compared with Prefs.EMPTY, which is the value treated as "not yet
	 * saved". On first use the ANDROID_ID is read, shown and then persisted.
	 */
	public String setDeviceID(TextView label) {
		String device_id = getPreference(Prefs.DEVICE_ID);
		if (!getPreference(Prefs.DEVICE_ID).equals(Prefs.EMPTY)) {
			label.setText(device_id);
		} else {
			// ANDROID_ID is read only when nothing is stored. Saving it lets later calls show the
			// same value without reading Settings again.
			device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			label.setText(device_id);
			savePreference(Prefs.DEVICE_ID, device_id);
		}
		return device_id;
	}

	/**
	 * Expects content shaped like 2.1-normal, where the text before the first dash is the server
	 * version. With stored 2.0 and installed 2.0, both checks pass and the normal dialog opens.
	 * Once either button stores 2.1, later calls stop at the first check.
	 */
	public void showUpdateAppDialog(String content) {
		if (content.length() == 0) return;//未取得資料

		// Any exception inside, such as a missing package entry, ends the check silently with no
		// dialog.
		try {
			String VER_LOCAL = getPreference(Prefs.PREFS_APP_VERSION);
			String VER_SERVER = content.split("-")[0];
			if (VER_LOCAL.equals(VER_SERVER)) return;//用戶已忽略本次更新

			// already running the server's version
			String VER_CURR = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (VER_CURR.equals(VER_SERVER)) return;

			// normal is tested first, so content holding both words gets the normal dialog, and
			// content holding neither shows nothing.
			if (content.contains("normal")) {
				showNormalUpdateDialog(VER_SERVER);
			} else if (content.contains("restrict")) {
				showRestrictUpdateDialog();
			}
		} catch (Exception ex) {
			// ignored
		}
	}

	/**
	 * Opens any URI with ACTION_VIEW.
	 */
	public void social(String url_social_page) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url_social_page));
		startActivity(intent);
	}

	public void stopKeepingScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void toastLong(String message) {
		Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
	}

	public void toastShort(String message) {
		Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
	}

	public void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// A single 150 ms pulse.
		vibrator.vibrate(150L);
	}
}
