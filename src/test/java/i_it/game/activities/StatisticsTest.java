/*
 * Runs the online Statistics activity under Robolectric against a local game server. The helpers
 * log players in and post results through the app's own URLs and body builder, with system
 * properties steering the server's country and garbled replies. open builds the screen with its
 * intent extras, and waitFor runs the main looper while polling. Player names carry a nanosecond
 * tag so each test can pick its own rows out of lists shared with other players. The tests cover
 * totals, rank, flag, each tab's list and its 30-second limit, an unparsable list reply, two
 * countries' flags and an unknown player.
 */
package i_it.game.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import i_it.game.bead32.R;
import i_it.game.utils.Country;
import i_it.game.utils.JSONBody;
import i_it.game.utils.URLs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online statistics screen against the game server stand-in, as GameOnline opens it. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @BeforeClass
    public static void startServer() {
        // Port 0 picks a free port, and the app reads its base address from this property.
        System.setProperty("bead32.server", "http://127.0.0.1:" + server.GameServer.start(0) + "/");
    }

    @Test
    public void showsTotalsRankFlagAndEachTabsListOncePer30Seconds() throws Exception {
        // A unique suffix keeps this run's players apart from players stored earlier on the same
        // server.
        String tag = "" + System.nanoTime();
        String ann = "Ann" + tag, bob = "Bob" + tag, cid = "Cid" + tag;
        String annId = logIn(ann, "bd");
        // The first player plays twice: 900 won and 100 lost, expected as 800 points, one win, one
        // loss and 00:10:00 from two five-minute games.
        game(annId, ann, 900, "win");
        game(annId, ann, 100, "lose");
        game(logIn(bob, "bd"), bob, 1000, "win");
        // The third player is the only one logged in as "in", which the nearby tab must leave out.
        game(logIn(cid, "in"), cid, 500, "win");

        final Statistics screen = open(annId, ann);
        // Rank reads "0" until the totals reply has been shown.
        waitFor(() -> !((TextView) screen.findViewById(R.id.txt_rank)).getText().toString().equals("0"));
        assertEquals(ann, text(screen, R.id.txt_player_name));
        assertEquals("800", text(screen, R.id.txt_points));
        assertEquals("1", text(screen, R.id.txt_win));
        assertEquals("1", text(screen, R.id.txt_lose));
        assertEquals("BANGLADESH", text(screen, R.id.txt_country));
        assertEquals("00:10:00", text(screen, R.id.txt_duration));
        // Compares the resource id the flag background was created from.
        assertEquals((int) Country.getFlagID("bd"), flag(screen.findViewById(R.id.iv_flag)));

        // The global tab is selected from the start, so its list loads with the totals.
        final ListView list = screen.findViewById(R.id.lv_all_player_statistics);
        waitFor(() -> mine(rows(list), tag).size() == 3);
        List<String> global = rows(list);
        // The list is ordered by points, highest first, regardless of the order of logging in.
        assertEquals(Arrays.asList(bob + " 1000 bd", ann + " 800 bd", cid + " 500 in"), mine(global, tag));
        // The rank shown equals the player's 1-based place in the whole global list, other players
        // included.
        assertEquals(text(screen, R.id.txt_rank), "" + (global.indexOf(ann + " 800 bd") + 1));

        screen.findViewById(R.id.tab_today).performClick();
        waitFor(() -> mine(rows(list), tag).size() == 3);
        assertEquals(Arrays.asList(bob + " 1000 bd", ann + " 800 bd", cid + " 500 in"), mine(rows(list), tag));

        screen.findViewById(R.id.tab_nearby).performClick();
        // Only the two "bd" players of this test remain.
        waitFor(() -> mine(rows(list), tag).size() == 2);
        // Every row, not only this test's, must carry the "bd" flag.
        for (String row : rows(list))
            assertTrue(row, row.endsWith(" bd"));
        assertEquals(Arrays.asList(bob + " 1000 bd", ann + " 800 bd"), mine(rows(list), tag));

        // Back to global within 30 seconds: no request, the global list loaded before shows again.
        screen.findViewById(R.id.tab_global).performClick();
        // cancelAll's filter sees every queued request. Counting them while returning false leaves
        // the queue intact and shows that the tab click added none.
        final int[] queued = {0};
        screen.requestQueue.cancelAll(request -> {
            queued[0]++;
            return false;
        });
        assertEquals(0, queued[0]);
        shadowOf(getMainLooper()).idle();
        // Instead of sending a request, the screen shows a toast saying how long to wait.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please request after "));
        // The global list loaded earlier is shown again.
        assertEquals(Arrays.asList(bob + " 1000 bd", ann + " 800 bd", cid + " 500 in"), mine(rows(list), tag));
    }

    @Test
    public void aListReplyThatFailsToParseLeavesAnEmptyList() throws Exception {
        // One game gives the global list a known row to wait for.
        String name = "Dee" + System.nanoTime(), id = logIn(name, "bd");
        game(id, name, 300, "win");
        final Statistics screen = open(id, name);
        final ListView list = screen.findViewById(R.id.lv_all_player_statistics);
        waitFor(() -> rows(list).contains(name + " 300 bd"));
        // Makes the server garble replies for that one script, and the finally block clears it so
        // later requests get normal replies even if the wait fails.
        System.setProperty("bead32.server.garbled", "player_all_statistics_today.php");
        try {
            screen.findViewById(R.id.tab_today).performClick();
            // A reply that fails to parse must empty the list rather than keep the previous tab's
            // rows.
            waitFor(() -> list.getAdapter().getCount() == 0);
        } finally {
            System.clearProperty("bead32.server.garbled");
        }
        // A tap on any row still shown reads the list behind it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clicks each visible row; an exception from any click fails the test, and that is the
        // whole check here.
        for (int i = 0; i < list.getChildCount(); i++)
            list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
    }

    @Test
    public void montenegroAndTheDominicanRepublicShowTheirFlags() throws Exception {
        // Each entry holds the login country, the country name the screen shows and the expected
        // flag resource name, which for the second entry differs from its code.
        String[][] countries = {{"me", "MONTENEGRO", "me"}, {"do", "DOMINICAN REPUBLIC", "dod"}};
        for (String[] country : countries) {
            String name = "Eve" + System.nanoTime();
            final Statistics screen = open(logIn(name, country[0]), name);
            // Waits for the country name, which appears once the totals reply has been shown.
            waitFor(() -> text(screen, R.id.txt_country).equals(country[1]));
            assertEquals(country[2], screen.getResources().getResourceEntryName(flag(screen.findViewById(R.id.iv_flag))));
        }
    }

    @Test
    public void unknownPlayerClosesTheScreen() throws Exception {
        // An id the server does not know must make the screen finish itself.
        final Statistics screen = open("999999", "Nobody");
        waitFor(screen::isFinishing);
    }

    private static Statistics open(String permanentId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Statistics.class);
        // The extras the activity reads to choose the player; country_code is "bd" for every
        // screen opened here.
        intent.putExtra("permanent_id", permanentId);
        intent.putExtra("player_name", name);
        intent.putExtra("country_code", "bd");
        return Robolectric.buildActivity(Statistics.class, intent).setup().get();
    }

    /** Logs in as GameOnline.loginIntoOnline does; the stand-in gives new players its country. */
    private static String logIn(String name, String country) throws Exception {
        // The server gives this country to a player it creates, and clearing the property
        // afterwards returns later logins to the default.
        System.setProperty("bead32.server.country", country);
        JSONObject request = new JSONObject().put("player_name", name).put("player_id", name + "-id");
        String reply = post(URLs.ONLINE_PLAYER_LOGIN, Collections.singletonMap("request", request.toString()));
        System.clearProperty("bead32.server.country");
        // The reply's permanent_id is the key that later results and screens use.
        return new JSONObject(reply).getString("permanent_id");
    }

    /** One result in GameOnline.sendGameResult's order: five minutes each. */
    private static void game(String permanentId, String name, int points, String status) throws Exception {
        // Twelve values in the order getSendResultParams takes them: points sixth, status seventh
        // and duration "00:05:00" ninth.
        post(URLs.ONLINE_PLAYER_SEND_RESULT, JSONBody.getSendResultParams(new ArrayList<>(Arrays.asList(
                permanentId, name, name + "-id", "Rival", "rival-id", "" + points, status, "0", "00:05:00", "7", "10", "6"))));
    }

    private static String post(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Each value is URL-encoded, and a trailing & is left after the last pair.
        for (Map.Entry<String, String> e : form.entrySet())
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // Reading the input stream sends the body, and an error status makes getInputStream throw
        // here.
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; )
                reply.write(buffer, 0, n);
        }
        return reply.toString("UTF-8");
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 tries about 10 ms apart, plus the looper work each time, after which the final
        // assert fails if the condition never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static String text(Statistics screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int flag(View view) {
        // Robolectric records which resource a drawable was created from, so flags can be compared
        // by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Each row as "name points code", the code read back from its flag. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            int flag = flag((ImageView) row.findViewById(R.id.iv_flag));
            // Only "bd" and "in" are told apart, and any other flag reads as "?".
            String code = flag == Country.getFlagID("bd") ? "bd" : flag == Country.getFlagID("in") ? "in" : "?";
            // Each row's rank must equal its 1-based position in the list.
            assertEquals("" + (i + 1), ((TextView) row.findViewById(R.id.txt_rank)).getText().toString());
            rows.add(((TextView) row.findViewById(R.id.txt_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_points)).getText() + " " + code);
        }
        return rows;
    }

    /** This test's players, in list order (other tests may have stored players too). */
    private static List<String> mine(List<String> rows, String tag) {
        List<String> mine = new ArrayList<>();
        // Keeps the rows containing the tag, in list order.
        for (String row : rows)
            if (row.contains(tag))
                mine.add(row);
        return mine;
    }
}
