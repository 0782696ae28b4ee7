/*
 * Plays Bluetooth games through the real activity chain. The home carousel opens GameBluetooth,
 * the device picker returns the one bonded peer, and a Robolectric RFCOMM socket for that peer
 * carries traffic both ways: fromPeer feeds in the other phone's messages, and toPeer collects
 * what this phone writes. The board draws into an offscreen bitmap through a replaced surface
 * holder, and taps are sent as ACTION_UP events at the cell coordinates the AI table stores. Time
 * moves only when pass or waitFor idles the main looper, so each test calls connectedGame first,
 * and each check after a message waits for its effect instead of asserting at once.
 */
package i_it.game.bead32;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jackandphantom.circularprogressbar.CircleProgressbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import i_it.game.ai.two.GameAI;
import i_it.game.gameboards.Properties;
import i_it.game.gameboards.bluetooth.GameBoard;
import i_it.game.help.HelpBluetooth;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A Bluetooth game against another phone whose side is played through the socket. */
@RunWith(RobolectricTestRunner.class)
public class GameBluetoothTest {
    /**
     * These are the cell codes held in GameAI.positionStatus: this phone's beads, the other
     * phone's beads, and empty cells.
     */
    private static final int MY = 222, OPP = 111, EMPTY = 333;

    private BluetoothDevice peer;
    private ActivityController<GameBluetooth> controller;
    private GameBluetooth game;
    private GameBoard board;
    private OutputStream fromPeer;
    private InputStream toPeer;
    /**
     * Holds all text read from toPeer so far. Each read drains the bytes available, so earlier
     * messages are kept only here.
     */
    private String sent = "";
    /**
     * Once set, lockCanvas returns null, so drawing finds no surface.
     */
    private boolean surfaceGone;

    @Before
    public void setUp() {
        // Every media file reports a 10 ms duration and no preparation delay, so the game's sounds
        // can be prepared and played under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10, 0));
        // The rings' 53-second animations run frame by frame as the clock moves, not ahead of it.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, a frame is released only when the looper is idled. The
        // 250 ms frame delay matches the step pass uses.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(250));
        // A fresh process: the hands of ai.two.GameAI are static.
        GameAI.MY_PLAYER_IN_HAND = GameAI.OPP_PLAYER_IN_HAND = Properties.MAX_PLAYER;
        peer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(peer).setName("Peer");
        ShadowBluetoothAdapter radio = shadowOf(BluetoothAdapter.getDefaultAdapter());
        radio.setEnabled(true);
        // The peer is the only bonded device, so it is the row the picker shows at position 1.
        radio.setBondedDevices(Collections.singleton(peer));
    }

    /** From the home carousel to GameBluetooth, its help, and the paired phone picked to connect. */
    private void pickPeer() {
        Bead32 home = Robolectric.buildActivity(Bead32.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        ((View) find(home.getWindow().getDecorView(), TextView.class, "Bluetooth").get(0).getParent()).performClick();
        controller = Robolectric.buildActivity(GameBluetooth.class, shadowOf(home).getNextStartedActivity()).setup();
        game = controller.get();

        // Help is checked to start HelpBluetooth and is then built, so the help screen's own setup
        // runs as well.
        game.findViewById(R.id.btn_help).performClick();
        Intent help = shadowOf(game).getNextStartedActivity();
        assertEquals(HelpBluetooth.class.getName(), help.getComponent().getClassName());
        Robolectric.buildActivity(HelpBluetooth.class, help).setup();

        game.findViewById(R.id.btn_connect).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(BluetoothDevices.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.bluetooth_list);
        // Position 1 is the paired peer, after the paired section's title at position 0.
        list.performItemClick(null, 1, 1);
        // Passing the picker's result to GameBluetooth starts its connection to the chosen
        // address.
        shadowOf(game).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A game connected with the paired phone, its board on a surface. */
    private void connectedGame() throws Exception {
        pickPeer();
        // The surface comes once the board is laid out.
        waitFor(() -> find(game.getWindow().getDecorView(), GameBoard.class, null).size() == 1
                && find(game.getWindow().getDecorView(), GameBoard.class, null).get(0).getWidth() > 0);
        board = find(game.getWindow().getDecorView(), GameBoard.class, null).get(0);
        BluetoothSocket socket = peer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        fromPeer = shadowOf(socket).getInputStreamFeeder();
        toPeer = shadowOf(socket).getOutputStreamSink();
        // The display's stand-in: the board draws into a bitmap.
        final Bitmap screen = Bitmap.createBitmap(board.screenWidth, board.actualHeight, Bitmap.Config.ARGB_8888);
        // The holder is replaced before surfaceCreated, so the drawing code gets a canvas over a
        // bitmap the size of the board's width and height until surfaceGone is set.
        board.holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return surfaceGone ? null : new Canvas(screen);
            }
        };
        board.surfaceCreated(board.holder);
    }

    @Test
    public void connectedGameSendsPlacementsAndAppliesTheOtherPhonesMovesUntilTheLinkIsLost() throws Exception {
        connectedGame();
        // This phone starts with the turn.
        assertTrue(board.isMyTurn);

        tap(3, 3);
        waitFor(() -> sent().contains("plot_33"));
        assertEquals(MY, board.gameAI.positionStatus[3][3]);

        // Going by the cells asserted below, the other phone's cell ij arrives here as (8-i)(8-j).
        // For example, plot_66 fills 22, and 6644-55 moves the bead from 22 to 44 over 33.
        peer("plot_66");
        waitFor(() -> board.gameAI.positionStatus[2][2] == OPP);
        assertTrue(board.isMyTurn);
        tap(2, 6);
        waitFor(() -> sent().contains("plot_26"));

        // Its bead at 22 jumps over mine at 33, then moves on from 44 to 43.
        peer("6644-55");
        waitFor(() -> board.gameAI.positionStatus[4][4] == OPP);
        assertEquals(EMPTY, board.gameAI.positionStatus[3][3]);
        assertEquals(EMPTY, board.gameAI.positionStatus[2][2]);
        peer("4445");
        waitFor(() -> board.gameAI.positionStatus[4][3] == OPP);
        assertEquals(EMPTY, board.gameAI.positionStatus[4][4]);

        // Closing the input feed ends the game's link, and the activity must then finish.
        fromPeer.close();
        waitFor(() -> game.isFinishing());
    }

    @Test
    public void pausingDuringTheCountdownTellsThePeer() throws Exception {
        connectedGame();
        // Pausing right after connecting, while the opening countdown runs, must write a pause
        // message to the peer.
        controller.pause();
        waitFor(() -> sent().contains("pause"));
    }

    @Test
    public void theChainCountdownAndThePeersMovesGoOnWithoutASurface() throws Exception {
        connectedGame();
        tap(2, 2);
        peer("plot_65");
        waitFor(() -> board.gameAI.positionStatus[2][3] == OPP);
        tap(6, 6);
        peer("plot_63");
        waitFor(() -> board.gameAI.positionStatus[2][5] == OPP);
        tap(2, 2);
        tap(2, 4);
        // 22 takes 23 and could go on over 25, so the chain countdown is now running.
        waitFor(() -> sent().contains("2224-23"));
        // The app goes to the background while the chain countdown runs: the surface goes.
        controller.pause().stop();
        surfaceGone = true;
        board.surfaceDestroyed(board.holder);
        // Six seconds outlast the five-second chain countdown.
        pass(6);
        peer("plot_46");
        waitFor(() -> board.gameAI.positionStatus[4][2] == OPP);
    }

    @Test
    public void aResumedGameKeepsTheLivesLost() throws Exception {
        connectedGame();
        // This phone lets its first turn run out.
        pass(54);
        assertEquals(View.INVISIBLE, myHearts().get(2).getVisibility());

        // Pausing and resuming rebuilds nothing that would bring the lost heart back, and the
        // hearts before it must stay visible.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, myHearts().get(2).getVisibility());
        assertEquals(View.VISIBLE, myHearts().get(1).getVisibility());
    }

    @Test
    public void replayStartsWithFullHands() throws Exception {
        connectedGame();
        // Four seconds pass before the first placement, then each 51-second pass lets one turn run
        // out, ending the game.
        pass(4);
        tap(3, 3);
        // Five turns run out, the last one the other phone's with no life left.
        for (int i = 0; i < 5; i++)
            pass(51);
        // The game-over dialog's play button must send newgame to the peer and refill both hands.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_play).performClick();
        waitFor(() -> sent().contains("newgame"));
        assertEquals(Properties.MAX_PLAYER, board.gameAI.getMyPlayerInHand());
        assertEquals(Properties.MAX_PLAYER, board.gameAI.getOppPlayerInHand());
    }

    @Test
    public void newGamesAfterALeftOneStartWithFullHandsAndAResumedOneKeepsItsOwn() throws Exception {
        connectedGame();
        tap(3, 3);
        peer("plot_66");
        // Each placement takes one bead from a hand, so after the peer's first plot the other
        // phone holds 31 of 32.
        waitFor(() -> board.gameAI.getOppPlayerInHand() == 31);
        game.onBackPressed();
        // Leaving with back and destroying the activity ends this game. Resetting the device
        // shadow then lets a new socket be made for the next connection.
        controller.pause().stop().destroy();
        // The radio's new link to the other phone.
        ShadowBluetoothDevice.reset();

        connectedGame();
        assertEquals("32 : 32", hands(board.gameAI));
        tap(3, 3);
        waitFor(() -> board.gameAI.getMyPlayerInHand() == 31);
        // After pause and resume the board is looked up again in the view tree, and it must still
        // show this game's hands and not full ones.
        controller.pause().resume();
        assertEquals("31 : 32", hands(find(game.getWindow().getDecorView(), GameBoard.class, null).get(0).gameAI));

        // A two-player game on the same phone must start with full hands, even though this
        // Bluetooth game changed the static hands.
        GameTwo two = Robolectric.buildActivity(GameTwo.class).setup().get();
        assertEquals("32 : 32", hands(find(two.getWindow().getDecorView(),
                i_it.game.gameboards.two.GameBoard.class, null).get(0).gameAI));
    }

    @Test
    public void aPlainPlacementIsAllowedAgainAfterTheChainTimerRunsOut() throws Exception {
        connectedGame();
        tap(2, 2);
        peer("plot_65");
        waitFor(() -> board.gameAI.positionStatus[2][3] == OPP);
        tap(6, 6);
        peer("plot_63");
        waitFor(() -> board.gameAI.positionStatus[2][5] == OPP);
        // 22 takes 23 and could go on over 25, but the five seconds pass.
        tap(2, 2);
        tap(2, 4);
        waitFor(() -> sent().contains("2224-23"));
        // Six seconds let the chain countdown run out, after which the peer's placement at 42 is
        // applied.
        pass(6);
        peer("plot_46");
        waitFor(() -> board.gameAI.positionStatus[4][2] == OPP);

        // Tapping this phone's bead at 24 and then the empty cell 62, which is not next to it,
        // must still count as a placement and be sent as plot_62.
        tap(2, 4);
        tap(6, 2);
        waitFor(() -> sent().contains("plot_62"));
        assertEquals(MY, board.gameAI.positionStatus[6][2]);
    }

    @Test
    public void myTimedOutChainHandsTheRingToTheOtherPhone() throws Exception {
        connectedGame();
        tap(3, 3);
        peer("plot_66");
        waitFor(() -> board.gameAI.positionStatus[2][2] == OPP);
        tap(6, 6);
        // The other phone's capture comes first, then mine with one more left.
        peer("6644-55");
        waitFor(() -> board.gameAI.positionStatus[4][4] == OPP);
        tap(2, 2);
        peer("plot_65");
        waitFor(() -> board.gameAI.positionStatus[2][3] == OPP);
        tap(6, 2);
        peer("plot_63");
        waitFor(() -> board.gameAI.positionStatus[2][5] == OPP);
        tap(2, 2);
        tap(2, 4);
        waitFor(() -> sent().contains("2224-23"));
        pass(6);
        // The first ring belongs to this phone and the second to the other, so after the countdown
        // ends the other phone's ring must be the visible one.
        List<CircleProgressbar> rings = find(game.getWindow().getDecorView(), CircleProgressbar.class, null);
        assertEquals(View.INVISIBLE, rings.get(0).getVisibility());
        assertEquals(View.VISIBLE, rings.get(1).getVisibility());
    }

    @Test
    public void aChainEndedByAMultiBeatLeavesTheTurnWithTheOtherPhone() throws Exception {
        connectedGame();
        tap(2, 2);
        peer("plot_65");
        waitFor(() -> board.gameAI.positionStatus[2][3] == OPP);
        tap(6, 6);
        peer("plot_54");
        waitFor(() -> board.gameAI.positionStatus[3][4] == OPP);
        tap(5, 6);
        peer("plot_43");
        waitFor(() -> board.gameAI.positionStatus[4][5] == OPP);
        // 22 takes 23; within the countdown one tap takes 34 and 45 together.
        tap(2, 2);
        tap(2, 4);
        waitFor(() -> sent().contains("2224-23"));
        // From 24 one tap on 46 jumps 34 and 45 together. The game sends this as a morebeat
        // message and the turn passes to the other phone.
        tap(2, 4);
        tap(4, 6);
        waitFor(() -> sent().contains("morebeat"));
        assertEquals(MY, board.gameAI.positionStatus[4][6]);
        assertTrue(!board.isMyTurn);
        peer("plot_46");
        waitFor(() -> board.gameAI.positionStatus[4][2] == OPP);
        // The peer's placement plus six seconds of countdown give the turn back to this phone.
        pass(6);
        assertTrue(board.isMyTurn);

        // The other phone's chain the same way: 42 takes 32, then 23 and 25 in one go.
        tap(3, 2);
        peer("plot_25");
        waitFor(() -> board.gameAI.positionStatus[6][3] == OPP);
        tap(2, 3);
        peer("plot_24");
        waitFor(() -> board.gameAI.positionStatus[6][4] == OPP);
        tap(2, 5);
        peer("4666-56");
        waitFor(() -> board.gameAI.positionStatus[2][2] == OPP);
        // The rest of the peer's chain arrives as one morebeat message listing each jump,
        // separated by underscores. Mirrored, 6664-65 and 6462-63 land here on 24 and then 26.
        peer("morebeat_6664-65_6462-63");
        waitFor(() -> board.gameAI.positionStatus[2][6] == OPP);
        tap(3, 3);
        waitFor(() -> sent().contains("plot_33"));
        // After the peer's multi-jump ended its chain and this phone placed at 33, six seconds
        // must leave the turn with the other phone.
        pass(6);
        assertTrue(!board.isMyTurn);
    }

    @Test
    public void aFailedConnectionBringsBackTheMenuWithoutACrash() throws Exception {
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread, the connecting one included, are collected instead
        // of ending the run. The previous handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The radio's socket to the other phone is closed: connecting to it fails.
            peer.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
            pickPeer();
            waitFor(() -> game.findViewById(R.id.panel_button).getVisibility() == View.VISIBLE);
            // The check waits until no thread whose class name ends in $ConnectThread is left, so
            // an exception it throws late is collected before the list is checked.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(thread -> thread.getClass().getName().endsWith("$ConnectThread")));
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void withoutBluetoothTheGameCloses() {
        // With Bluetooth reported unsupported, GameBluetooth must finish during its own setup.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        assertTrue(Robolectric.buildActivity(GameBluetooth.class).setup().get().isFinishing());
    }

    /** Time passes in short steps: each screen frame lets the messages held for it through. */
    private static void pass(int seconds) {
        // Each second is four 250 ms idles, and each idle releases one paused-choreographer frame.
        // For example, pass(6) is 24 steps, or 6 s of looper time.
        for (int i = 0; i < seconds * 4; i++)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private void tap(int i, int j) {
        // Only an ACTION_UP event is sent, at the cell's stored screen position, and that alone is
        // what the board treats as a tap.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                board.gameAI.positionX[i][j], board.gameAI.positionY[i][j], 0));
    }

    private static String hands(GameAI hands) {
        return hands.getMyPlayerInHand() + " : " + hands.getOppPlayerInHand();
    }

    private void peer(String message) throws Exception {
        fromPeer.write(message.getBytes());
        fromPeer.flush();
    }

    private String sent() throws Exception {
        byte[] bytes = new byte[toPeer.available()];
        // Reads at most the bytes available. The count read returns limits the text appended, and
        // it is 0 when nothing is waiting.
        sent += new String(bytes, 0, toPeer.read(bytes, 0, bytes.length));
        return sent;
    }

    /** The left panel's hearts: the first three plain ImageViews of the header. */
    private List<View> myHearts() {
        List<View> hearts = new ArrayList<>();
        for (View view : find(game.getWindow().getDecorView(), ImageView.class, null))
            if (view.getClass() == ImageView.class) hearts.add(view);
        return hearts.subList(0, 3);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times. Each round adds 16 ms of looper time and 10 ms of real sleep, so
        // background threads can move forward. The final assertTrue fails the test if the
        // condition never holds.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static <T extends View> List<T> find(View view, Class<T> type, String text) {
        List<T> found = new ArrayList<>();
        // When a text is given, the type must be a TextView type, because the view is cast to
        // TextView to compare its text exactly.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
            found.add(type.cast(view));
        // The search goes depth first in child order, so matches come back in layout order, and
        // the index-based lookups rely on that.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(find(((ViewGroup) view).getChildAt(i), type, text));
        return found;
    }
}
