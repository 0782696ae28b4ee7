/*
 * Runs GameSingle under Robolectric against an HTTP server started locally before each test and
 * checks that single-game results reach that server and the local preferences. Each test first
 * stores a profile through register and then drives GameSingle. serverTotals posts the profile id
 * to the read endpoint and parses the JSON reply. Uploads are not awaited directly, so both tests
 * poll with short sleeps for up to about five seconds. The second test clears and then restores
 * the shadow ConnectivityManager's active network. It shows that stored offline totals stay local
 * while there is no network and are sent and folded into the permanent totals once a network is
 * back.
 */
package i_it.game.bead32;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import i_it.game.utils.Prefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** A registered player's single-game results reach the game server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GameSingleUploadTest {

    private String root;
    private SharedPreferences prefs;

    @Before
    public void startServer() {
        // root is rebuilt before every test from the port that start(0) returns, so requests go to
        // the server just started.
        root = "http://127.0.0.1:" + server.GameServer.start(0) + "/";
        // The base URL is set as a system property before any activity is built, so it is already
        // in place when GameSingle is created.
        System.setProperty("bead32.server", root);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean(Prefs.IS_SOUND, false).apply();
    }

    /**
     * The assertions depend on the derived values stored here: profile "4001" gets Facebook id
     * "fb4001" and name "Player 4001".
     */
    private void register(String profileId) {
        prefs.edit().putString(Prefs.PROFILE_ID, profileId).putString(Prefs.FACEBOOK_ID, "fb" + profileId)
                .putString(Prefs.PLAYER_NAME, "Player " + profileId).apply();
    }

    /** The totals the stand-in holds for a profile, read as StatisticsSingleGame asks for them. */
    private JSONObject serverTotals(String profileId) throws Exception {
        // setDoOutput(true) makes HttpURLConnection send a POST. The body is the form-encoded
        // permanent_id of the profile.
        HttpURLConnection c = (HttpURLConnection) new URL(root + "records/single/get_play_result_single_game.php").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(("permanent_id=" + profileId).getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        // The "\A" delimiter makes Scanner return the whole reply as one token. An empty reply
        // would make next() throw NoSuchElementException.
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void finishedGameOfRegisteredPlayerReachesServer() throws Exception {
        register("4001");
        // setup() takes the activity through create, start and resume before any game call is
        // made.
        GameSingle game = Robolectric.buildActivity(GameSingle.class).setup().get();
        for (int i = 0; i < 12; i++)
            game.incrementHitCounter();
        // Twelve hits before a win are expected to come back below as hit 12, win 1 and 32 points.
        game.sendOrStoreResult("win");

        JSONObject totals = serverTotals("4001");
        // Polls at most 50 times, 100 ms apart, which is about 5 s, while the server still reports
        // no win.
        for (int i = 0; i < 50 && totals.getInt("win") == 0; i++) {
            Thread.sleep(100);
            totals = serverTotals("4001");
        }
        assertEquals(1, totals.getInt("win"));
        assertEquals(32, totals.getInt("points"));
        assertEquals(12, totals.getInt("hit"));
        assertEquals("fb4001", totals.getString("player_id"));
        assertEquals("Player 4001", totals.getString("player_name"));
        // The 32 points are also expected in the local running total.
        assertEquals(32, prefs.getInt(Prefs.SINGLE_PLAYER_TOTAL_POINTS, 0));
        // After the upload, the temporary win key is expected to be gone rather than reset to 0.
        assertFalse(prefs.contains(Prefs.SINGLE_PLAYER_TEMPORARY_WIN));
    }

    @Test
    public void offlineTotalsAreUploadedOnceOnlineAndServerTotalsComeBack() throws Exception {
        register("4002");
        // An offline loss after an earlier upload: clearTemp left both minimums at 0.
        prefs.edit().putInt(Prefs.SINGLE_PLAYER_TEMPORARY_TOTAL_POINTS, -32).putInt(Prefs.SINGLE_PLAYER_TEMPORARY_LOSE, 1)
                .putInt(Prefs.SINGLE_PLAYER_TEMPORARY_DURATION, 95).putInt(Prefs.SINGLE_PLAYER_TEMPORARY_HIT_COUNTER, 14)
                .putInt(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_DURATION, 0).putInt(Prefs.SINGLE_PLAYER_TEMPORARY_MIN_HIT_COUNTER, 0)
                .putInt(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_OBTAINED, 9).putInt(Prefs.SINGLE_PLAYER_TEMPORARY_BEAD_LOST, 16).apply();
        // The real active network is kept so it can be restored at the second launch.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();

        // A null active network puts the shadow into the offline state for the first launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(GameSingle.class).setup();
        Thread.sleep(300);
        // After 300 ms offline the server still holds duration 0, so nothing was sent.
        assertEquals(0, serverTotals("4002").getInt("duration"));

        shadowOf(cm).setActiveNetworkInfo(network);
        Robolectric.buildActivity(GameSingle.class).setup();
        // Loops until the temporary duration is reset. It idles the main looper between checks so
        // that work posted there can run.
        for (int i = 0; i < 50 && prefs.getInt(Prefs.SINGLE_PLAYER_TEMPORARY_DURATION, 0) != 0; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        // A default of -1 makes a missing key fail here instead of passing as 0.
        assertEquals(0, prefs.getInt(Prefs.SINGLE_PLAYER_TEMPORARY_DURATION, -1));
        assertEquals(0, prefs.getInt(Prefs.SINGLE_PLAYER_TEMPORARY_LOSE, -1));
        assertEquals(95, serverTotals("4002").getInt("duration"));
        // The permanent local values match what was stored offline: duration 95, one loss, -32
        // points and 16 beads lost.
        assertEquals(95, prefs.getInt(Prefs.SINGLE_PLAYER_DURATION, 0));
        assertEquals(1, prefs.getInt(Prefs.SINGLE_PLAYER_LOSE, 0));
        assertEquals(-32, prefs.getInt(Prefs.SINGLE_PLAYER_TOTAL_POINTS, 0));
        assertEquals(16, prefs.getInt(Prefs.SINGLE_PLAYER_BEAD_LOST, 0));
        // The temporary minimums were stored as 0, so these non-zero minimums cannot be copies of
        // them.
        assertNotEquals(0, prefs.getInt(Prefs.SINGLE_PLAYER_MIN_DURATION, 0));
        assertNotEquals(0, prefs.getInt(Prefs.SINGLE_PLAYER_MIN_HIT_COUNTER, 0));
        assertNotEquals(Prefs.EMPTY, prefs.getString(Prefs.SINGLE_PLAYER_REGISTER_DATE, Prefs.EMPTY));
    }
}
