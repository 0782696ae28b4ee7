/*
 * Robolectric tests that play the single-player game through its real screens. Each test opens
 * GameSingle, either from the Bead32 home screen's recorded intent or from its own intent, through
 * openGame. openGame also gives the board a BitmapHolder surface and keeps the controller in
 * gameController so the test can drive the lifecycle. Moves are ACTION_UP touches at the cell
 * coordinates held by gameAI, and the checks read getPositionStatus and the in-hand counts.
 * Choreographer frames are paused before each test, so time only moves when the test calls idle.
 */
package i_it.game.bead32;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import i_it.game.activities.StatisticsMain;
import i_it.game.dialogs.GameOverSingle;
import i_it.game.gameboards.single.GameBoard;
import i_it.game.utils.Prefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Single player against the phone, from the home screen's carousel to the statistics. */
@RunWith(RobolectricTestRunner.class)
public class GameSingleTest {

    /**
     * Taken from GameBoard itself, so the checks below compare against the same player codes the
     * board writes into its cells.
     */
    private static final int ME = GameBoard.MY_PLAYER, PHONE = GameBoard.OPP_PLAYER;

    /** The display's stand-in: the board draws into a bitmap instead of a window surface. */
    static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * The size is fixed, not the board's measured size, and every lockCanvas(Rect) call wraps
         * this same bitmap in a new Canvas.
         */
        final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return new Canvas(bitmap);
        }
    }

    /**
     * Frames run only as the test moves the clock (idle 20 ms lays a screen out); the rush ring's
     * long animation would otherwise move the clock on by itself, frame after frame.
     */
    @Before
    public void pauseFrames() {
        // This is a static Robolectric setting, so it is set again before every test.
        ShadowChoreographer.setPaused(true);
    }

    private static void idle(long millis) {
        // Runs every main-looper task that falls due within the span and moves the shadow clock by
        // the full amount; idle(0) runs only what is due now.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Depth-first search returning the first TextView whose text equals the argument exactly, or
     * null when the subtree has none.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Holds the most recent openGame result; tests use it to pause, stop, restart or destroy that
     * same activity.
     */
    private ActivityController<GameSingle> gameController;

    /** Starts the activity the home screen asked for and gives its board a surface. */
    private GameBoard openGame(Bead32 home) {
        // Takes the intent the home screen's click just recorded, so each click must be followed
        // by exactly one openGame.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GameSingle.class.getName(), intent.getComponent().getClassName());
        return openGame(intent);
    }

    private GameBoard openGame(Intent intent) {
        gameController = Robolectric.buildActivity(GameSingle.class, intent).setup();
        GameSingle game = gameController.get();
        idle(20);
        // The board is expected as the first child of the first child of the content view; another
        // layout order would break this cast.
        ViewGroup layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        GameBoard board = (GameBoard) layout.getChildAt(0);
        // The holder is replaced before surfaceCreated is called, so the board's drawing goes into
        // the bitmap.
        board.holder = new BitmapHolder();
        board.surfaceCreated(board.holder);
        return board;
    }

    private static void tap(GameBoard board, int row, int col) {
        // Calls onTouchEvent directly with only ACTION_UP, placed at the cell's centre coordinates
        // from gameAI, with no down event or dispatch step.
        board.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                board.gameAI.positionX[row][col], board.gameAI.positionY[row][col], 0));
    }

    private static String text(Object owner, String field) throws Exception {
        // getDeclaredField finds only fields declared on the owner's own class, not on its
        // superclasses.
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return ((TextView) f.get(owner)).getText().toString();
    }

    private static int count(GameBoard board, int player) {
        int n = 0;
        for (int[] row : board.getPositionStatus())
            for (int cell : row)
                if (cell == player)
                    n++;
        return n;
    }

    @Test
    public void settingsThenPlayLeaveAndResume() {
        ActivityController<Bead32> homeController = Robolectric.buildActivity(Bead32.class).setup();
        Bead32 home = homeController.get();
        idle(20);

        // Settings: everything but the sound.
        home.findViewById(R.id.btn_settings).performClick();
        MaterialDialog settings = (MaterialDialog) ShadowDialog.getLatestDialog();
        settings.setSelectedIndices(new Integer[]{1, 2, 3, 4});
        settings.getActionButton(DialogAction.POSITIVE).performClick();
        idle(0);

        View carousel = home.findViewById(R.id.hicvp);
        ((View) findByText(carousel, "Single Player").getParent()).performClick();
        GameBoard board = openGame(home);
        assertFalse(board.isSound);
        assertTrue(board.isMultiBeat && board.isMeKilledVibrate && board.isOpponentKilledVibrate);

        int row = 2, col = 2;
        // Scans row 2 rightwards from column 2 for the first cell holding 333, the value a
        // captured cell shows below; the loop has no bound and relies on such a cell existing.
        while (board.getPositionStatus()[row][col] != 333)
            col++;
        int phoneInHand = board.gameAI.getOppPlayerInHand();
        tap(board, row, col);
        assertEquals(ME, board.getPositionStatus()[row][col]);
        // One bead placed leaves 31 in hand, so the player starts with 32.
        assertEquals(31, board.gameAI.getMyPlayerInHand());
        idle(2000);
        assertTrue(board.isMyTurn);
        // Passes either when the phone placed one bead from its hand or when none of the player's
        // beads remain on the board.
        assertTrue(board.gameAI.getOppPlayerInHand() == phoneInHand - 1 || count(board, ME) == 0);

        // Leaving mid-game saves it; the home screen then offers to resume it.
        int[][] position = new int[9][];
        // Each row is cloned so the snapshot stays independent of the board's own arrays.
        for (int i = 0; i < 9; i++)
            position[i] = board.getPositionStatus()[i].clone();
        int myInHand = board.gameAI.getMyPlayerInHand(), oppInHand = board.gameAI.getOppPlayerInHand();
        board.myActivity.onBackPressed();
        gameController.pause().stop().destroy();
        // The home screen is paused and resumed as on return from the game, and after that it must
        // show panel_resume.
        homeController.pause().resume();
        idle(0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.panel_resume).getVisibility());
        home.findViewById(R.id.btn_restart).performClick();
        board = openGame(home);
        assertTrue(Arrays.deepEquals(position, board.getPositionStatus()));
        assertEquals(myInHand, board.gameAI.getMyPlayerInHand());
        assertEquals(oppInHand, board.gameAI.getOppPlayerInHand());
    }

    @Test
    public void leavingWhileThePhoneIsAboutToPlayDrawsNothingOnTheGoneSurface() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Prefs.IS_SOUND, false).commit();
        GameBoard board = openGame(new Intent(RuntimeEnvironment.getApplication(), GameSingle.class));
        int col = 2;
        while (board.getPositionStatus()[2][col] != 333)
            col++;
        tap(board, 2, col);
        // The phone's answer is due in 400 ms when the app goes to the background.
        gameController.pause().stop();
        // Destroying the surface and pointing holder back at the view's own holder imitates the
        // app going to the background.
        board.surfaceDestroyed(board.holder);
        board.holder = board.getHolder();
        // 25 s far exceeds the pending answer, so any drawing it attempts happens while there is
        // no surface.
        idle(25000);
        gameController.restart().resume();
        idle(20);
        // The board is looked up again from the layout instead of reusing the old reference.
        ViewGroup layout = (ViewGroup) ((ViewGroup) board.myActivity.findViewById(android.R.id.content)).getChildAt(0);
        GameBoard resumed = (GameBoard) layout.getChildAt(0);
        resumed.holder = new BitmapHolder();
        resumed.surfaceCreated(resumed.holder);
        assertEquals(ME, resumed.getPositionStatus()[2][col]);
    }

    @Test
    public void captureFinishReplayAndStatistics() throws Exception {
        // A saved game near its end: hands empty, the player's bead at 22 can take the phone's last
        // bead at 23 by jumping to 24.
        StringBuilder saved = new StringBuilder();
        for (int i = 0; i < 9; i++)
            for (int j = 0; j < 9; j++) {
                // Cells whose two digits "ij" occur in this list get 444. All others are 333,
                // except the player's bead at 22 and the phone's at 23.
                boolean disabled = "01 10 07 18 70 81 78 87".contains("" + i + j);
                int cell = disabled ? 444 : i == 2 && j == 2 ? ME : i == 2 && j == 3 ? PHONE : 333;
                // Cells are joined by "," and rows by "-", with nothing after the last cell; for
                // example row 0 ends "…,333-".
                saved.append(cell).append(j < 8 ? "," : i < 8 ? "-" : "");
            }
        // The saved position is stored with both hands at 0 and a hit counter of 20, which the
        // statistics later show as 21 after one finishing capture.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Prefs.IS_SOUND, false)
                .putString(Prefs.RESUME_DATA_FOR_SINGLE_PLAYER, saved.toString())
                .putInt(Prefs.SINGLE_PLAYER_PLAY_HIT_COUNTER, 20)
                .putInt(Prefs.SINGLE_PLAYER_REMAINING_BEAD_ME, 0)
                .putInt(Prefs.SINGLE_PLAYER_REMAINING_BEAD_OPP, 0)
                .putLong(Prefs.SINGLE_PLAYER_TIMESTAMP, 65000L).commit();

        ActivityController<Bead32> homeController = Robolectric.buildActivity(Bead32.class).setup();
        Bead32 home = homeController.get();
        idle(20);
        // btn_restart opens the saved game, as it does in the first test.
        home.findViewById(R.id.btn_restart).performClick();
        GameBoard board = openGame(home);
        GameSingle game = board.myActivity;
        assertEquals("31", text(game, "txtMyScore"));

        tap(board, 2, 2);
        tap(board, 2, 4);
        assertEquals(333, board.getPositionStatus()[2][3]);
        assertEquals(ME, board.getPositionStatus()[2][4]);
        assertEquals("32", text(game, "txtMyScore"));
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over instanceof GameOverSingle && over.isShowing());

        // "Play" closes the game-over dialog and resets the same board: no beads on it and 32 in
        // each hand.
        over.findViewById(R.id.btn_play).performClick();
        assertFalse(over.isShowing());
        assertEquals(0, count(board, ME) + count(board, PHONE));
        assertEquals(32, board.gameAI.getMyPlayerInHand());
        assertEquals(32, board.gameAI.getOppPlayerInHand());

        home.findViewById(R.id.btn_statistics_main).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The statistics screen is built from the intent the home screen recorded, so it reads the
        // result stored by the finished game.
        StatisticsMain statistics = Robolectric.buildActivity(StatisticsMain.class, intent).setup().get();
        assertEquals("32", ((TextView) statistics.findViewById(R.id.txt_item_2_points)).getText().toString());
        assertEquals("1", ((TextView) statistics.findViewById(R.id.txt_item_2_win)).getText().toString());
        assertEquals("21", ((TextView) statistics.findViewById(R.id.txt_item_2_hit)).getText().toString());
    }

    @Test
    public void placementCannotTakeOwnBeadWithPhonesBead() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Prefs.IS_SOUND, false).commit();
        GameBoard board = openGame(new Intent(RuntimeEnvironment.getApplication(), GameSingle.class));
        // Resets the cells so that only the two beads set below are on the board.
        board.gameAI.initStatusArray();
        board.getPositionStatus()[2][2] = PHONE;
        board.getPositionStatus()[2][3] = ME;
        // Forces the player's turn, so the only thing that can block the jump is whose bead sits
        // at 22.
        board.isMyTurn = true;

        // Selecting the phone's bead and then 24 would jump over the player's own bead at 23;
        // neither cell may change.
        tap(board, 2, 2);
        tap(board, 2, 4);
        assertEquals(PHONE, board.getPositionStatus()[2][2]);
        assertEquals(ME, board.getPositionStatus()[2][3]);
    }
}
