/*
 * Counterpart of BaseActivity on the plain Activity class, with a subset of the same helpers:
 * typed SharedPreferences access, avatar storage as Base64 JPEG text, board serialisation, the
 * version-check dialogs, and intent, toast, screen and vibration helpers. Every read and write
 * goes to the default preferences, so values saved here are seen by BaseActivity code under the
 * same keys. showUpdateAppDialog decides whether to open either private dialog, and those dialogs
 * store the skipped version, finish the activity or call rate.
 */
package i_it.game.bead32;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import i_it.game.utils.Prefs;

import java.io.ByteArrayOutputStream;

public class BaseActivity1 extends Activity {

	/**
	 * Both buttons store ver under PREFS_APP_VERSION, so later update checks for this version
	 * return early. Update also finishes the activity and opens the store listing.
	 */
	private void showNormalUpdateDialog(final String ver) {
		new MaterialDialog.Builder(BaseActivity1.this).title("New Update Available!")//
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
	 * Nothing is stored here, so this dialog reappears on every check. Exit only finishes the
	 * activity.
	 */
	private void showRestrictUpdateDialog() {
		new MaterialDialog.Builder(BaseActivity1.this).title("Version Expired!")//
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

	/**
	 * Unlike BaseActivity.getAvatar, nothing is caught: malformed Base64 throws
	 * IllegalArgumentException to the caller. An empty stored string or undecodable bytes give
	 * null.
	 */
	public Bitmap getAvatar() {
		Bitmap bm = null;
		String byteToString = getPreference(Prefs.AVATAR);
		if (!byteToString.equalsIgnoreCase("")) {
			byte[] bytes = Base64.decode(byteToString, Base64.DEFAULT);
			bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bm;
	}

	/**
	 * The getters read the default SharedPreferences and differ only in type and in the fallback
	 * for a missing key.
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
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, Prefs.DEFAULT_INT);
	}

	public long getPreferenceLong(String key) {
		return PreferenceManager.getDefaultSharedPreferences(this).getLong(key, Prefs.DEFAULT_LONG);
	}

	/**
	 * Returns false with no active network; connecting already counts as connected.
	 */
	public boolean isInternetConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	public void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void moreApps() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:sample-studio"));
		startActivity(intent);
	}

	public void rate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
		startActivity(intent);
	}

	/**
	 * Stores the JPEG at quality 100 as Base64 text under Prefs.AVATAR, the key getAvatar decodes.
	 */
	public void saveAvatar(Bitmap bm) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] byteArray = stream.toByteArray();
		String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
		savePreference(Prefs.AVATAR, encoded);
	}

	//以下是存儲歷史個局的盤面
	public void saveBoard(int data[][], String preference) {
		// Serialises only the first 5 rows of 9 columns, for example 1,0,…,0-2,2,…,0-…. The data
		// array needs at least 5 rows of 9 columns, or an index exception is thrown.
		String history = "";
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 9; j++) {
				history += data[i][j] + ",";
			}
			// Replaces the row's trailing comma with a dash; the last dash is dropped when saving.
			history = history.substring(0, history.length() - 1) + "-";
		}
		savePreference(preference, history.substring(0, history.length() - 1));
	}

	/**
	 * apply() makes the value visible to the getters at once and writes to disk in the background.
	 */
	public void savePreference(String key, int value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseActivity1.this);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public void savePreference(String key, long value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseActivity1.this);
		SharedPreferences.Editor editor = preference.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public void savePreference(String key, String value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseActivity1.this);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, value);
		editor.apply();
	}

	public void savePreference(String key, boolean value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(BaseActivity1.this);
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
	 * This catch is what turns getAvatar's decode exceptions into the ic_avatar fallback. A null
	 * bitmap still leaves the view empty.
	 */
	public void setAvatar(ImageView iv) {
		try {
			iv.setImageBitmap(getAvatar());
		} catch (Exception e) {
			iv.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_avatar));
		}
	}

	/**
	 * content looks like 2.1-restrict, and the part before the first dash is the server version.
	 * The check stops when that version was already stored by the normal dialog or equals the
	 * installed versionName. Any exception inside the try ends it silently.
	 */
	public void showUpdateAppDialog(String content) {
		if (content.length() == 0) return;//未取得資料

		try {
			String VER_LOCAL = getPreference(Prefs.PREFS_APP_VERSION);
			String VER_SERVER = content.split("-")[0];
			if (VER_LOCAL.equals(VER_SERVER)) return;//用戶已忽略本次更新

			// already running the server's version
			String VER_CURR = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (VER_CURR.equals(VER_SERVER)) return;

			// normal wins when both words appear; neither word shows nothing.
			if (content.contains("normal")) {
				showNormalUpdateDialog(VER_SERVER);
			} else if (content.contains("restrict")) {
				showRestrictUpdateDialog();
			}
		} catch (Exception ex) {
			// ignored
		}
	}

	public void stopKeepingScreenOn() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void toastLong(String message) {
		Toast.makeText(BaseActivity1.this, message, Toast.LENGTH_LONG).show();
	}

	public void toastShort(String message) {
		Toast.makeText(BaseActivity1.this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A single 150 ms pulse.
	 */
	public void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(150L);
	}
}
