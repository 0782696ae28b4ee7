package i_it.game.bead32;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import i_it.game.activities.Statistics;
import i_it.game.dialogs.ChatPanel;
import i_it.game.dialogs.ChatReceive;
import i_it.game.dialogs.EmoticonDisplayDialog;
import i_it.game.dialogs.EmoticonPanel;
import i_it.game.gameboards.online.GameBoard;
import i_it.game.help.HelpOnline;
import i_it.game.ui.EmoButton;
import i_it.game.utils.Prefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Two phones in one process: GameOnline twice, each signed in to the Play Games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameOnlineTest {

    /**
     * Cell codes as each phone's own board shows them: its own bead, the other phone's bead, an
     * empty point.
     */
    private static final int ME = 222, OPP = 111, FREE = 333;
    private static String root;
    /**
     * Per phone, the URL of every Volley request that finished, in order; count() and await() read
     * it.
     */
    private final Map<Activity, List<String>> replies = new HashMap<>();
    /**
     * Kept so a test can drive a phone's lifecycle (pause, stop, destroy) after phone() returns.
     */
    private final Map<Activity, ActivityController<GameOnline>> controllers = new HashMap<>();

    @Before
    public void setUp() {
        // Port 0 lets the system pick a free port; root is static because totals() and
        // onlinePlayers() are static.
        root = "http://127.0.0.1:" + server.GameServer.start(0) + "/";
        // Set before phone() builds any activity, so the phones built afterwards see this server's
        // address.
        System.setProperty("bead32.server", root);
        // ShadowMediaPlayer rejects a data source it has no info for; every sound gets a 100 ms
        // clip that is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
    }

    /** Auto-match, place, capture, chat, a mediated draw, a timed-out match, a rematch and Back. */
    @Test
    public void twoPhonesMatchChatFinishAndRematch() throws Exception {
        GameOnline a = phone("p_alice", "Alice");
        // Set only while Bob logs in, so only Bob's record carries the country that Alice's chat
        // panel shows later.
        System.setProperty("bead32.server.country", "ls");
        GameOnline b = phone("p_bob", "Bob");
        // Cleared so phones built later log in without a country.
        System.clearProperty("bead32.server.country");
        click(a, R.id.btn_connect_player);
        click(b, R.id.btn_connect_player);
        // n = 1: each phone fetches the settings once for its first match.
        GameBoard ha = match(a, b, 1), gb = board(b);
        // Exactly one of the two boards is the host's.
        assertTrue(ha.isHostPhone != gb.isHostPhone);
        // The taps below rely on a's board having the first move.
        assertTrue(ha.isMyTurn);

        // The guest's points are the host's turned half round: rc there is (8-r)(8-c) here.
        tap(ha, 22);
        // Host 22 shows up on the guest at (8-2)(8-2) = 66.
        assertEquals(OPP, gb.gameAI.positionStatus[6][6]);
        tap(gb, 65); tap(ha, 65); tap(gb, 63); tap(ha, 63); tap(gb, 22);
        // A double capture goes over as "morebeat" with both steps.
        tap(ha, 22); tap(ha, 26);
        // Host 22 jumps 23 to 24 and 25 to 26 in one tap.
        assertEquals(Arrays.asList(FREE, FREE, ME), cells(ha, 23, 25, 26));
        // The guest sees the same cells mirrored: 23 is 65, 25 is 63, 26 is 62.
        assertEquals(Arrays.asList(FREE, FREE, OPP), cells(gb, 65, 63, 62));
        tap(gb, 22); tap(gb, 26);
        assertEquals(Arrays.asList(FREE, FREE, OPP), cells(ha, 65, 63, 62));
        // The guest's 54 is the host's 34, which the host's bead at 35 jumps to 33.
        tap(ha, 35); tap(gb, 54); tap(ha, 35); tap(ha, 33);
        assertEquals(Arrays.asList(FREE, ME), cells(ha, 34, 33));
        assertEquals(Arrays.asList(FREE, OPP), cells(gb, 54, 55));
        // The guest's 56 jumps the host's 55 (its 33) to land on 54 (the host's 34).
        tap(gb, 56); tap(ha, 55); tap(gb, 56); tap(gb, 54);
        assertEquals(Arrays.asList(FREE, OPP), cells(ha, 33, 34));

        // chat from the host, an emoticon from the guest
        tapAt(ha, ((EmoButton) field(ha, "chatButton")).btn_rect);
        ChatPanel panel = (ChatPanel) ShadowDialog.getLatestDialog();
        assertEquals("From Lesotho", ((TextView) panel.findViewById(R.id.txt_opp_country)).getText().toString());
        ((EditText) panel.findViewById(R.id.txt_chat_send)).setText("Good game!");
        panel.findViewById(R.id.btn_chat_send).performClick();
        idle();
        // ShadowDialog tracks the dialogs of both phones, so the latest one is on the receiving
        // phone.
        assertEquals("Good game!", ((ChatReceive) ShadowDialog.getLatestDialog()).txtMessage.getText().toString());
        panel.findViewById(R.id.exit).performClick();
        tapAt(gb, ((EmoButton) field(gb, "emoticonButton")).btn_rect);
        EmoticonPanel emoticons = (EmoticonPanel) ShadowDialog.getLatestDialog();
        ((GridView) emoticons.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof EmoticonDisplayDialog);
        // The dialog that shows the emoticon belongs to the host, the phone that did not send it.
        assertSame(a, field(shown, "gameActivity"));

        // Three beads lost each and over 91 s on the clocks: Back mediates the match as drawn on
        // both. The stopwatches read the wall clock, so their start moves back by 95 s.
        a.startTime -= 95000;
        b.startTime -= 95000;
        // Waits until both clocks read 00:01 and more, for at most 100 × 20 ms of real time.
        for (int i = 0; i < 100 && !(clock(a) + clock(b)).matches("00:01.*00:01.*"); i++) {
            Thread.sleep(20);
            idle();
        }
        // Back is pressed on the host only; the result shows on both phones.
        a.onBackPressed();
        idle();
        assertEquals("Match Mediated!", text(a, R.id.txt_win_lose));
        assertEquals("Match Mediated!", text(b, R.id.txt_win_lose));

        // A new match: the guest lets its rush counter run out until its lives are gone.
        click(a, R.id.btn_newplay_replay);
        click(b, R.id.btn_newplay_replay);
        // The second match, so each phone's second settings fetch.
        ha = match(a, b, 2);
        gb = board(b);
        tap(ha, 22);
        // The host has placed and the guest never moves, so five minutes of main-looper time go by
        // on the guest's turns.
        for (int i = 0; i < 5; i++) idleFor(60000);
        assertEquals("YOU WIN!", text(a, R.id.txt_win_lose));
        assertEquals("YOU LOSE!", text(b, R.id.txt_win_lose));
        // totals() polls until the server has the results.
        assertEquals("1 0", totals(statistics(a)));
        assertEquals("0 1", totals(statistics(b)));

        // Rematch in the same room: the host swaps and a new board starts.
        click(a, R.id.btn_newplay_replay);
        click(b, R.id.btn_newplay_replay);
        // The same 4 s that match() allows for the countdown.
        idleFor(4000);
        // show() gives the new board a surface to draw on.
        GameBoard rematch = show(b);
        assertNotSame(gb, rematch);
        assertTrue(rematch.isHostPhone);
        assertFalse(show(a).isHostPhone);
        // The lost match's turn timer is over: it starts no draw countdown in the rematch.
        idleFor(72000);
        assertSame(rematch, board(b));

        // Back during the rematch leaves it on both phones, then leaves the room and the screen.
        b.onBackPressed();
        idle();
        assertEquals("Match Abandoned!", text(b, R.id.txt_win_lose));
        assertEquals("Match Abandoned!", text(a, R.id.txt_win_lose));
        b.onBackPressed();
        assertEquals(View.VISIBLE, b.findViewById(R.id.panel_menu).getVisibility());
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }

    /** The host's last turn runs out during its chain: the chain's timers end with the match. */
    @Test
    public void lossDuringAChainStopsItsTimers() throws Exception {
        GameOnline[] p = placed("p_gil", "Gil", "p_hal", "Hal");
        for (int rc : new int[]{54, 56}) {
            // The host lets each of these turns run out before the guest places at 54, then at 56.
            idleFor(60500);
            tap(board(p[1]), rc);
        }
        idleFor(57000);
        tap(board(p[0]), 22);
        tap(board(p[0]), 24);
        // 57 s + 3.5 s = 60.5 s, the same span as the turns above, so this turn ends in the middle
        // of the chain.
        idleFor(3500);
        assertEquals("YOU LOSE!", text(p[0], R.id.txt_win_lose));
        assertEquals("YOU WIN!", text(p[1], R.id.txt_win_lose));
        // The guest's wait on the chain must not hand it a turn that then takes its life.
        idleFor(70000);
        // The guest's lives are as they were at the end of the match.
        assertEquals(2, field(p[1], "meLife"));
    }

    @Test
    public void aChainEndedByAMultiBeatLeavesTheTurnWithTheOtherPhone() throws Exception {
        GameOnline a = phone("p_kim", "Kim"), b = phone("p_lee", "Lee");
        click(a, R.id.btn_connect_player);
        click(b, R.id.btn_connect_player);
        GameBoard ha = match(a, b, 1), gb = board(b);
        tap(ha, 22); tap(gb, 65); tap(ha, 65); tap(gb, 54); tap(ha, 63); tap(gb, 43);
        // 22 takes 23; within the countdown one tap takes 34 and 45 together.
        tap(ha, 22); tap(ha, 24); tap(ha, 24); tap(ha, 46);
        assertEquals(Arrays.asList(FREE, FREE, ME), cells(ha, 34, 45, 46));
        // The guest's 33 is the host's 55.
        tap(gb, 33);
        assertEquals(OPP, ha.gameAI.positionStatus[5][5]);
        // Lets the chain's countdown end before the turns are checked.
        idleFor(5500);
        assertTrue(ha.isMyTurn);
        assertTrue(!gb.isMyTurn);
    }

    /** Back mediates a draw during the host's chain: the chain's timers end with the match. */
    @Test
    public void drawDuringAChainStopsItsTimers() throws Exception {
        // placed() turns multi-beat off, so every capture is a single beat.
        GameOnline[] p = placed("p_ivy", "Ivy", "p_jon", "Jon");
        GameBoard ha = board(p[0]), gb = board(p[1]);
        // Three beads lost each, one beat at a time; then the host beats 34 and could go on over 54.
        tap(ha, 22); tap(ha, 24); tap(ha, 24); tap(ha, 26);
        tap(gb, 22); tap(gb, 24); tap(gb, 24); tap(gb, 26);
        tap(ha, 35); tap(gb, 54); tap(ha, 35); tap(ha, 33);
        tap(gb, 56); tap(ha, 55); tap(gb, 56); tap(gb, 54);
        // The guest's 34 is the host's 54; the host beats it from 24 to 44 and lands next to the
        // guest's bead at 54.
        tap(ha, 24); tap(gb, 34); tap(ha, 24); tap(ha, 44);
        assertEquals(Arrays.asList(FREE, ME, OPP), cells(ha, 34, 44, 54));
        // The clocks are set past 91 s here too, so that Back mediates a draw.
        p[0].startTime -= 95000;
        p[1].startTime -= 95000;
        for (int i = 0; i < 100 && !(clock(p[0]) + clock(p[1])).matches("00:01.*00:01.*"); i++) {
            Thread.sleep(20);
            idle();
        }
        p[0].onBackPressed();
        idle();
        assertEquals("Match Mediated!", text(p[1], R.id.txt_win_lose));
        // Longer than any turn or chain timer waits in these tests.
        idleFor(70000);
        assertEquals(2, field(p[1], "meLife"));
    }

    /** Closing the screen after a match logs the player out under the Play id it logged in with. */
    @Test
    public void closingAfterAMatchLogsOutThePlayer() throws Exception {
        GameOnline a = phone("p_kim", "Kim"), b = phone("p_lee", "Lee");
        click(a, R.id.btn_connect_player);
        click(b, R.id.btn_connect_player);
        match(a, b, 1);
        // The list is JSON, so the id is matched with its quotes.
        assertTrue(onlinePlayers().contains("\"p_kim\""));
        // Destroying the screen sends the logout; await() counts it.
        controllers.get(a).pause().stop().destroy();
        await(a, "logout_from_online_player.php", 1);
        assertFalse(onlinePlayers().contains("\"p_kim\""));
    }

    /**
     * The guest's app goes to the background: its surface is gone when the host's move comes, and
     * the move is still on its board when it comes back.
     */
    @Test
    public void moveArrivesWhileTheBoardHasNoSurface() throws Exception {
        GameOnline a = phone("p_erin", "Erin"), b = phone("p_frank", "Frank");
        click(a, R.id.btn_connect_player);
        click(b, R.id.btn_connect_player);
        GameBoard ha = match(a, b, 1), gb = board(b);
        // The app goes to the background: the activity stops and the board loses its surface.
        controllers.get(b).pause().stop();
        gb.surfaceDestroyed(gb.holder);
        // The view's own holder, which has no bitmap behind it.
        gb.holder = gb.getHolder();
        tap(ha, 22);
        // The board's state is updated even with no surface.
        assertEquals(OPP, gb.gameAI.positionStatus[6][6]);
        idleFor(6000);
        controllers.get(b).start().resume();
        idle();
        // show() gives the board a new surface; the move is still on it.
        assertEquals(OPP, show(b).gameAI.positionStatus[6][6]);
    }

    /** An invitation picked in the opponent picker; the invitee accepts, then backs out at once. */
    @Test
    public void invitationAcceptedThenBackDuringCountdown() throws Exception {
        GameOnline a = phone("p_carol", "Carol"), b = phone("p_dave", "Dave");
        // Back on the picker leaves the menu as it was and invites nobody.
        pick(a, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_menu).getVisibility());
        // No invitation snackbar was shown on the other phone.
        assertNull(b.findViewById(android.support.design.R.id.snackbar_text));
        pick(a, "Dave");
        assertTrue(text(b, android.support.design.R.id.snackbar_text).startsWith("Carol"));
        TextView accept = b.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Accept", accept.getText().toString());
        accept.performClick();
        idle();
        await(a, "online_app_settings.php", 1);
        await(b, "online_app_settings.php", 1);
        // Both joined the room: its boards are up, and the countdown runs.
        idleFor(1100);
        GameOnline host = show(a).isHostPhone ? a : b;
        show(b);

        // The stopwatch starts after the countdown; Back before it ends the match on both.
        b.onBackPressed();
        idle();
        assertEquals("Match Abandoned!", text(b, R.id.txt_win_lose));
        assertEquals("Match Abandoned!", text(a, R.id.txt_win_lose));
        // The countdown's end starts no turn timer for the left match: none takes a life.
        idleFor(64000);
        // The host's lives are untouched after a span longer than a turn.
        assertEquals(2, field(host, "meLife"));

        click(a, R.id.btn_help);
        assertEquals(HelpOnline.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back before sign-in (no network at the start) only closes the screen. */
    @Test
    public void backWithoutSignInOnlyFinishes() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = network.getActiveNetworkInfo();
        // No active network only while the activity is set up; it is restored so later checks see
        // the network again.
        shadowOf(network).setActiveNetworkInfo(null);
        GameOnline a = Robolectric.buildActivity(GameOnline.class).setup().get();
        shadowOf(network).setActiveNetworkInfo(active);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.panel_no_internet).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.panel_menu).getVisibility());
    }

    /** Signs the player in on a new GameOnline and waits for its log-in at the game server. */
    private GameOnline phone(String id, String name) throws Exception {
        GoogleApiClient.nextPlayer(id, name);
        // Only created here, so the listener is on the queue before start and resume send the
        // login request.
        ActivityController<GameOnline> controller = Robolectric.buildActivity(GameOnline.class).create();
        GameOnline phone = controller.get();
        final List<String> urls = new ArrayList<>();
        ((RequestQueue) field(phone, "requestQueue")).addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                urls.add(request.getUrl());
            }
        });
        replies.put(phone, urls);
        controllers.put(phone, controller);
        controller.start().postCreate(null).resume().visible();
        // Waits until exactly one login request has finished.
        await(phone, "login_into_online_player.php", 1);
        return phone;
    }

    /** A first match with multi-beat off, placed until the host can beat 23 and then 25. */
    private GameOnline[] placed(String idA, String nameA, String idB, String nameB) throws Exception {
        // Both phones share one app and its default preferences, so the setting holds for both.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Prefs.IS_MULTI_BEAT, false).commit();
        GameOnline a = phone(idA, nameA), b = phone(idB, nameB);
        click(a, R.id.btn_connect_player);
        click(b, R.id.btn_connect_player);
        GameBoard ha = match(a, b, 1), gb = board(b);
        tap(ha, 22); tap(gb, 65); tap(ha, 65); tap(gb, 63); tap(ha, 63); tap(gb, 22);
        return new GameOnline[]{a, b};
    }

    /** Waits for the n-th match's settings, lets the room connect and the countdown run. */
    private GameBoard match(GameOnline a, GameOnline b, int n) throws Exception {
        idle();
        await(a, "online_app_settings.php", n);
        await(b, "online_app_settings.php", n);
        idleFor(4000);
        show(b);
        return show(a);
    }

    private void await(Activity phone, String path, int n) throws Exception {
        // At most 500 × 10 ms of real time. The server answers on other threads, and idle() runs
        // the Volley replies that were posted to the main looper.
        for (int i = 0; i < 500 && count(phone, path) < n; i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails on more requests than n as well as on fewer.
        assertEquals(path, n, count(phone, path));
    }

    private int count(Activity phone, String path) {
        int n = 0;
        for (String url : replies.get(phone)) if (url.endsWith(path)) n++;
        return n;
    }

    /** The display's stand-in: the board gets a surface drawing into a bitmap. */
    private static GameBoard show(GameOnline phone) {
        final GameBoard board = board(phone);
        // The bitmap has the board's laid-out size, so it needs a non-zero width and height.
        final Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.holder = new SurfaceHolder() {
            // Every lock draws onto the same bitmap; posting does nothing.
            public Canvas lockCanvas() { return new Canvas(bitmap); }
            public Canvas lockCanvas(Rect dirty) { return new Canvas(bitmap); }
            public void unlockCanvasAndPost(Canvas canvas) { }
            public void addCallback(Callback callback) { }
            public void removeCallback(Callback callback) { }
            public boolean isCreating() { return false; }
            public void setType(int type) { }
            public void setFixedSize(int width, int height) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean screenOn) { }
            public Surface getSurface() { return null; }
            public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        };
        board.surfaceCreated(board.holder);
        return board;
    }

    private static GameBoard board(GameOnline phone) {
        // Breadth-first search from the decor view; the first GameBoard found is returned.
        List<View> views = new ArrayList<>();
        views.add(phone.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof GameBoard) return (GameBoard) views.get(i);
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) views.add(group.getChildAt(j));
            }
        }
        throw new AssertionError("no board on " + phone);
    }

    private static void tap(GameBoard board, int rc) {
        // rc is row·10 + column: 65 is row 6, column 5.
        int x = board.gameAI.positionX[rc / 10][rc % 10], y = board.gameAI.positionY[rc / 10][rc % 10];
        tapAt(board, new Rect(x, y, x, y));
    }

    private static void tapAt(GameBoard board, Rect at) {
        // Only an ACTION_UP is sent, at the centre of the rectangle.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.centerX(), at.centerY(), 0));
        idle();
    }

    private static List<Integer> cells(GameBoard board, int... rcs) {
        List<Integer> cells = new ArrayList<>();
        for (int rc : rcs) cells.add(board.gameAI.positionStatus[rc / 10][rc % 10]);
        return cells;
    }

    /** Opens the picker that btn_invite starts, then picks the player so named, or Back on null. */
    private static void pick(Activity phone, String name) throws Exception {
        click(phone, R.id.btn_invite);
        Intent intent = shadowOf(phone).getNextStartedActivityForResult().intent;
        // Resolves the intent to the picker's class so that Robolectric can build the picker.
        ResolveInfo screen = phone.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.activityInfo.name);
        Activity picker = Robolectric.buildActivity(type, new Intent(intent)).setup().get();
        // The player list is the first child of the picker's content view.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        if (name == null) picker.onBackPressed();
        for (int i = 0; name != null && i < list.getCount(); i++)
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        // The picker must have closed itself, after Back or after a pick.
        assertTrue(picker.isFinishing());
        // Hands the picker's result back to the phone that started it.
        shadowOf(phone).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static void click(Activity phone, int id) {
        phone.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity phone, int id) {
        return ((TextView) phone.findViewById(id)).getText().toString();
    }

    /** The permanent id the statistics screen is opened with. */
    private static String statistics(GameOnline phone) {
        click(phone, R.id.btn_statistics);
        Intent intent = shadowOf(phone).getNextStartedActivity();
        assertEquals(Statistics.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("permanent_id");
    }

    /** "win lose" of the player's online totals at the game server, once the results are in. */
    private static String totals(String permanentId) throws Exception {
        String totals = "";
        // "[1-9].*|.*[1-9]" matches as soon as either count is non-zero: "1 0" and "0 1" pass, "0
        // 0" does not.
        for (int i = 0; i < 100 && !totals.matches("[1-9].*|.*[1-9]"); i++) {
            Thread.sleep(20);
            HttpURLConnection c = (HttpURLConnection) new URL(root + "records/online/player_statistics.php").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("permanent_id=" + permanentId).getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream()) {
                // Reads the whole body; Scanner.next() throws if the body is empty.
                String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // Assumes "win" comes just before "lose" in the reply.
                totals = json.replaceAll(".*\"win\":(\\d+),\"lose\":(\\d+).*", "$1 $2");
            }
        }
        return totals;
    }

    /** The game server's list of logged-in players, as JSON. */
    private static String onlinePlayers() throws Exception {
        try (InputStream in = new URL(root + "load_online_player.php").openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static String clock(GameOnline phone) throws Exception {
        return ((TextView) field(phone, "txtClock")).getText().toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the object's own class; an inherited field throws
        // NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void idle() {
        // Runs the tasks that are due without moving the clock.
        shadowOf(getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the main looper's clock on and runs every task that falls due in the span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
