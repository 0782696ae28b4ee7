/*
 * Checks that the single-player statistics screen switches between totals stored in preferences
 * and totals fetched from the game server. The test first posts one game for the player straight
 * to the server, then stores different local totals. It clicks the show button three times: local
 * totals appear at once, server totals appear after the reply, and local totals appear again. Each
 * time, the button text names the source the next click will show.
 */
package i_it.game.activities;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import i_it.game.bead32.R;
import i_it.game.utils.Prefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The single-player statistics screen shows the phone's totals and the server's, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsSingleGameTest {

    /**
     * Reads a TextView's current text by its id.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showSwitchesBetweenStoredAndServerTotals() throws Exception {
        // Starts the server on a free port, and sets the property before the activity is built so
        // the screen queries this server.
        String root = "http://127.0.0.1:" + server.GameServer.start(0) + "/";
        System.setProperty("bead32.server", root);
        // One game of this player reached the server from another phone.
        HttpURLConnection c = (HttpURLConnection) new URL(root + "records/single/record_play_result_single_game.php").openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // The body is form-encoded with the JSON in one request field. Its duration "00:01:40" is
        // 100 seconds, which the screen later shows as duration: 100.
        out.write(("request=" + URLEncoder.encode("{\"permanent_id\":\"4003\",\"player_id\":\"fb4003\",\"player_name\":\"Player 4003\","
                + "\"points\":\"32\",\"status\":\"win\",\"duration\":\"00:01:40\",\"hit\":\"15\",\"bead_obtained\":\"16\",\"bead_lost\":\"4\"}", "UTF-8")).getBytes("UTF-8"));
        out.close();
        // Asking for the response code sends the request and confirms the game was stored before
        // the screen asks for it.
        assertEquals(200, c.getResponseCode());
        // The local totals differ from the server's (64 points and 2 wins against 32 and 1), so
        // each assert shows which source is on screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(Prefs.PROFILE_ID, "4003").putInt(Prefs.SINGLE_PLAYER_TOTAL_POINTS, 64).putInt(Prefs.SINGLE_PLAYER_WIN, 2)
                .putInt(Prefs.SINGLE_PLAYER_TEMPORARY_WIN, 1).apply();

        Activity stats = Robolectric.buildActivity(StatisticsSingleGame.class,
                new Intent(RuntimeEnvironment.getApplication(), StatisticsSingleGame.class)).setup().get();
        // Before any click, t_win shows the stored temporary win count, 1.
        assertEquals("win: 1", text(stats, R.id.t_win));

        // The first click shows the local totals at once, with no request.
        stats.findViewById(R.id.show).performClick();
        assertEquals("points: 64", text(stats, R.id.points));
        assertEquals("win: 2", text(stats, R.id.win));
        assertEquals("From Server", text(stats, R.id.show));

        stats.findViewById(R.id.show).performClick();
        // Polls up to about 5 seconds (50 × 100 ms), running main-thread work each time so the
        // server reply can reach the views.
        for (int i = 0; i < 50 && text(stats, R.id.points).equals("points: 64"); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("points: 32", text(stats, R.id.points));
        assertEquals("win: 1", text(stats, R.id.win));
        assertEquals("duration: 100", text(stats, R.id.duration));
        assertEquals("playerName: Player 4003", text(stats, R.id.playerName));
        assertEquals("From Local", text(stats, R.id.show));

        // The third click returns to the local values straight away, with no wait.
        stats.findViewById(R.id.show).performClick();
        assertEquals("points: 64", text(stats, R.id.points));
    }
}
