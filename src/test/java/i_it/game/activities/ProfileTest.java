/*
 * Drives the Profile activity under Robolectric against a local game server started once for the
 * class. The server's port reaches the app through a system property. The first test stores a
 * signed-in profile in the default shared preferences and picks a country in the dial code dialog.
 * It then checks the button's text and flag, saves a number, and checks the preferences, the
 * single update the server recorded, and that no log line holds the number. The second test checks
 * the dial code the button shows for one country.
 */
package i_it.game.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import i_it.game.bead32.R;
import i_it.game.dialogs.CountryCodeDialog;
import i_it.game.utils.Prefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in player picks a dial code and saves a mobile number on the Profile screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server choose a free port, and the property is set before any test so
        // the app sends its requests to this server.
        System.setProperty("bead32.server", "http://127.0.0.1:" + server.GameServer.start(0) + "/");
    }

    @Test
    public void pickedDialCodeShowsItsFlagAndSavedNumberReachesServer() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the values are in place before the activity reads them
        // during setup.
        prefs.edit().putString(Prefs.PROFILE_ID, "7").putString(Prefs.PLAYER_NAME, "Rahim Uddin").commit();
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();

        profile.findViewById(R.id.btn_dial_code).performClick();
        // Runs the posted main-thread work so the dialog is showing before it is read.
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CountryCodeDialog);
        ListView list = dialog.findViewById(R.id.list_code);
        int row = 0;
        // The row's index depends on the list's order, so it is found by country code rather than
        // fixed.
        while (!"gb".equals(((i_it.game.pojo.CountryCode) list.getItemAtPosition(row)).getCountryCode()))
            row++;
        // performItemClick needs a row view, so one is built from the adapter for that row, with
        // the row number as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Picking a row must close the dialog.
        assertFalse(dialog.isShowing());

        Button dialCode = profile.findViewById(R.id.btn_dial_code);
        assertEquals("+44", dialCode.getText().toString());
        Bitmap flag = ((BitmapDrawable) dialCode.getCompoundDrawables()[0]).getBitmap();
        // Compares pixels, because the drawable on the button holds its own bitmap rather than the
        // resource object.
        assertTrue(flag.sameAs(BitmapFactory.decodeResource(profile.getResources(), R.drawable.gb)));

        ((EditText) profile.findViewById(R.id.et_mobile_no)).setText("7700900123");
        profile.findViewById(R.id.btn_save_profile).performClick();
        // The save stores the bare number and the picked country code separately.
        assertEquals("7700900123", prefs.getString(Prefs.MOBILE_NO, null));
        assertEquals("gb", prefs.getString(Prefs.DIAL_COUNTRY_CODE, null));

        List<Map<String, String>> updates = server.GameServer.profileUpdates();
        // Polls up to about 5 seconds (100 × 50 ms) because the update reaches the server
        // asynchronously.
        for (int i = 0; i < 100 && updates.isEmpty(); i++) {
            Thread.sleep(50);
            updates = server.GameServer.profileUpdates();
        }
        // Exactly one update, so a repeated request from a single save fails here.
        assertEquals(1, updates.size());
        assertEquals("7", updates.get(0).get("profile_id"));
        // The server receives the dial code joined in front of the typed digits.
        assertEquals("+447700900123", updates.get(0).get("mobile_no"));
        // No message logged during the test may contain the number.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg, item.msg.contains("7700900123"));
    }

    @Test
    public void christmasIslandTakesItsOwnDialCode() {
        // No profile is stored, since only the dialog and the button are exercised.
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        profile.findViewById(R.id.btn_dial_code).performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_code);
        int row = 0;
        while (!"cx".equals(((i_it.game.pojo.CountryCode) list.getItemAtPosition(row)).getCountryCode()))
            row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The button shows the dial code of the row that was picked.
        assertEquals("+61", ((Button) profile.findViewById(R.id.btn_dial_code)).getText().toString());
    }
}
